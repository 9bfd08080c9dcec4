/*
 * Builds an alphabetic section index over a contact list, for a list view that puts one header row
 * before each run of contacts sharing a first character. The constructor runs generateIndexes
 * once, which fills the titles, header positions and per-section counts. Every query method then
 * only reads those arrays, translating between rows of the combined header-plus-item list and
 * indexes into the contact list. A null list builds nothing, and the section count is then 0.
 */
package unnamed;

import android.database.DataSetObserver;

import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ContactSectionIndexer extends DataSetObserver implements SectionIndexer {

    private List<SimContactEx> contacts;
    /**
     * Header rows in the combined list, in ascending order, which the binary search in
     * getSectionForPosition relies on.
     */
    private int[] sectionPositions;
    private HashMap<String, Integer> itemCountsBySection;
    private int[] rawSectionStarts;
    private String[] sectionTitles;
    /**
     * Holds raw data start indexes while building, then is cleared and refilled with combined-list
     * header rows for isSection.
     */
    private ArrayList<Integer> sectionStarts;
    private ArrayList<String> sectionTitleList;
    private int itemCount;

    public ContactSectionIndexer(List<SimContactEx> contacts) {
        this.contacts = contacts;
        if (this.contacts != null)
            generateIndexes(this.contacts);
    }

    protected void generateIndexes(List<SimContactEx> data) {
        sectionTitleList = new ArrayList<>();
        sectionStarts = new ArrayList<>();
        itemCountsBySection = new HashMap<>();
        // The field keeps the total contact count; the loop's local itemCount shadows it and
        // counts per section instead.
        itemCount = data.size();

        String currentSection = "";
        String previousSection = "";

        int itemCount = 0;
        int absolutePosition = 0;

        // compute group positions
        for (SimContactEx contact : data) {

            if (contact.getName().trim().length() > 0) {
                String name = contact.getName().trim();
                // The section is the uppercased first character of the trimmed name, and blank
                // names fall under a single space. Sections come only from consecutive runs, so a
                // letter that reappears later starts a second section.
                currentSection = name.substring(0, 1).toUpperCase();
            } else {
                currentSection = " ";
            }

            // buffer how much items is in every section
            itemCount++;

            if (!currentSection.equalsIgnoreCase(previousSection)) {

                // add group
                sectionTitleList.add(currentSection);
                sectionStarts.add(absolutePosition);

                itemCountsBySection.put(previousSection, itemCount);
                itemCount = 0;
                previousSection = currentSection;
            }
            absolutePosition += 1;
        }

        // adds the last items count
        itemCountsBySection.put(currentSection, itemCount + 1);

        sectionTitles = new String[sectionTitleList.size()];
        sectionTitleList.toArray(sectionTitles);
        rawSectionStarts = new int[sectionStarts.size()];

        // convert List to array
        for (int i = 0; i < rawSectionStarts.length; i++) {
            rawSectionStarts[i] = sectionStarts.get(i);
        }

        // compute final section positions
        sectionPositions = new int[sectionStarts.size()];
        sectionStarts.clear();
        int first = data.size() + rawSectionStarts.length;

        for (int i = 0; i < rawSectionStarts.length; i++) {
            // This reduces to raw start plus i, since i headers come before section i. For Alice,
            // Anna, Bob the raw starts [0, 2] become [0, 3]: header A, Alice, Anna, header B, Bob.
            int shift = first - (first - rawSectionStarts[i] - i);
            sectionPositions[i] = shift;
            sectionStarts.add(shift);
        }
    }

    @Override
    public int getPositionForDataSet(int index) {

        // Counts the header rows at or before the given row and subtracts them; with headers at
        // [0, 3], row 4 (Bob) maps to contact index 2.
        int offset = 0;

        for (int i = 0; i < sectionPositions.length; i++) {

            if (sectionPositions[i] <= index) {
                offset++;
            }
        }

        return index - offset;
    }

    @Override
    public int getItemsCount() {
        // Rows in the combined list: every contact plus one header per section.
        return itemCount + getSectionsCount();
    }

    @Override
    public int getSectionsCount() {
        return sectionPositions == null ? 0 : sectionPositions.length;
    }

    @Override
    public int getItemsCountForSection(String title) {
        return itemCountsBySection.get(title);
    }

    @Override
    public Object[] getSections() {
        return this.sectionTitles;
    }

    @Override
    public int getPositionForSection(int i) {
        if (i < 0 || i >= sectionPositions.length) {
            return -1;
        }
        return sectionPositions[i];
    }

    @Override
    public int getSectionForPosition(int position) {
        int sectionIndex = Arrays.binarySearch(sectionPositions, position);
        // On a miss binarySearch returns minus the insertion point minus one, so this gives the
        // last header before the row; with headers [0, 3], row 4 yields -3 and then section 1.
        return sectionIndex >= 0 ? sectionIndex : -sectionIndex - 2;
    }

    @Override
    public boolean isSection(int index) {
        return sectionStarts.contains(index);
    }

    @Override
    public String getSectionTitle(int position) {
        return sectionTitles[position];
    }


}

/*
 * Builds a section index over SIM messages, grouping consecutive messages whose date strings match
 * while ignoring case, for a list that shows a header row before each group. The constructor runs
 * generateIndexes once to fill titles, header rows and per-section counts. The query methods only
 * read that state, mapping between rows of the combined header-plus-message list and message
 * indexes. With a null list nothing is built, the section count is 0, and getSectionForPosition
 * returns 0.
 */
package unnamed;

import android.database.DataSetObserver;

import com.ixvonix.simmgr.model.SimMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MessageSectionIndexer extends DataSetObserver implements SectionIndexer {

    private List<SimMessage> messages;
    /**
     * Ascending header rows in the combined list; binary search in getSectionForPosition depends
     * on this order.
     */
    private int[] sectionPositions;
    private HashMap<String, Integer> itemCountsBySection;
    private int[] rawSectionStarts;
    private String[] sectionTitles;
    /**
     * Raw start indexes during the walk, then replaced by combined-list header rows used by
     * isSection.
     */
    private ArrayList<Integer> sectionStarts;
    private ArrayList<String> sectionTitleList;
    private int itemCount;

    public MessageSectionIndexer(List<SimMessage> messages) {
        this.messages = messages;
        if (this.messages != null)
            generateIndexes(this.messages);
    }

    protected void generateIndexes(List<SimMessage> data) {
        sectionTitleList = new ArrayList<>();
        sectionStarts = new ArrayList<>();
        itemCountsBySection = new HashMap<>();
        // Total message count; the loop below declares its own local itemCount, which counts
        // within a section.
        itemCount = data.size();

        String currentSection = "";
        String previousSection = "";

        int itemCount = 0;
        int absolutePosition = 0;

        // compute group positions
        for (SimMessage message : data) {

            // The date string is the whole section key, so messages are grouped only when they sit
            // next to each other with equal dates.
            currentSection = message.getDate();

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
            // Equals raw start plus i. Dates X, Y, Y, Z give raw starts [0, 1, 3] and header rows
            // [0, 2, 5]: header X, message 0, header Y, messages 1 and 2, header Z, message 3.
            int shift = first - (first - rawSectionStarts[i] - i);
            sectionPositions[i] = shift;
            sectionStarts.add(shift);
        }
    }

    @Override
    public int getPositionForDataSet(int index) {

        // Subtracts the headers at or above the row; with headers [0, 2, 5], row 6 passes three
        // headers and maps to message 3.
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
        // Combined row count: every message plus one header row per section.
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
        int sectionIndex = 0;
        if(sectionPositions != null) {
            sectionIndex = Arrays.binarySearch(sectionPositions, position);
            // A miss encodes minus the insertion point minus one, and this turns it into the last
            // header before the row; with [0, 2, 5], row 4 gives -3, then section 1.
            sectionIndex = sectionIndex >= 0 ? sectionIndex : -sectionIndex - 2;
        }
        return sectionIndex;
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

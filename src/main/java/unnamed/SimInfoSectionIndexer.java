/*
 * Builds a section index over SIM info items, grouping consecutive items by the part of their
 * title before the first hyphen, for a list with a header row above each group. The constructor
 * calls generateIndexes once; it records section titles, each group's first header row in the
 * combined list, and per-title counts. The query methods only read those arrays, converting
 * between combined rows and item indexes. A null list builds no index, leaves the section count at
 * 0, and makes getSectionForPosition return 0.
 */
package unnamed;

import android.database.DataSetObserver;

import com.ixvonix.simmgr.model.SimInfoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SimInfoSectionIndexer extends DataSetObserver implements SectionIndexer {

    private List<SimInfoItem> simInfos;
    /**
     * Combined-list header rows, ascending, as Arrays.binarySearch needs.
     */
    private int[] sectionPositions;
    private HashMap<String, Integer> itemCountsBySection;
    private int[] rawSectionStarts;
    private String[] sectionTitles;
    /**
     * First filled with raw item starts, then cleared and refilled with combined header rows that
     * isSection checks.
     */
    private ArrayList<Integer> sectionStarts;
    private ArrayList<String> sectionTitleList;
    private int itemCount;

    public SimInfoSectionIndexer(List<SimInfoItem> simInfos) {
        this.simInfos = simInfos;
        if (this.simInfos != null)
            generateIndexes(this.simInfos);
    }

    protected void generateIndexes(List<SimInfoItem> data) {
        sectionTitleList = new ArrayList<>();
        sectionStarts = new ArrayList<>();
        itemCountsBySection = new HashMap<>();
        // The total item count; the local itemCount declared below shadows it for per-section
        // counting.
        itemCount = data.size();

        String currentSection = "";
        String previousSection = "";

        int itemCount = 0;
        int absolutePosition = 0;

        // compute group positions
        for (SimInfoItem simInfo : data) {

            String title = simInfo.getTitle();
            String[] parts = title.split("-");

            // A title without a hyphen is used whole. Titles "SIM-A", "SIM-B" and "Net-C" give
            // sections SIM and Net.
            currentSection = parts[0];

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

        // adds the last items count, under the section title as listed
        itemCountsBySection.put(previousSection, itemCount + 1);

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
            // Simplifies to raw start plus i, one row per earlier header. With the titles above,
            // raw starts [0, 2] become rows [0, 3]: header SIM, two items, header Net, one item.
            int shift = first - (first - rawSectionStarts[i] - i);
            sectionPositions[i] = shift;
            sectionStarts.add(shift);
        }
    }

    @Override
    public int getPositionForDataSet(int index) {

        // Removes the headers at or before the row; with [0, 3], row 4 passes two headers and
        // becomes item 2.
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
        // For the example above, 3 items plus 2 headers make 5 rows.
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
            // When the row is not a header, binarySearch returns minus the insertion point minus
            // one, and this maps it to the section above. With [0, 3], row 2 yields -2 and then
            // section 0.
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

/*
 * Adds what SectionAdapter needs to the platform indexer: row and section counts, header
 * detection, titles and per-section item counts.
 */
package unnamed;

/**
 * Lays a list out as sections, each a header row followed by its items. Positions count the
 * header rows too; getPositionForDataSet turns one into an index of the data.
 */
public interface SectionIndexer extends android.widget.SectionIndexer {
    int getPositionForDataSet(int index);

    int getItemsCount();

    int getSectionsCount();

    int getItemsCountForSection(String title);

    boolean isSection(int index);

    String getSectionTitle(int position);
}

/*
 * Splits a sectioned list between a SectionIndexer, which knows the row layout, and subclasses,
 * which create and fill header and item views. Every row query, from counting to view types to
 * section lookup, goes through the indexer, so one must be set before the list asks for rows while
 * data is non-null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Adapter of a sectioned list: the indexer says which rows are section headers, and the other rows
 * show the data item at the indexer's data position. Headers can't be selected, and getItem gives
 * null for them.
 */
public abstract class SectionAdapter<T> extends BaseAdapter implements android.widget.SectionIndexer {
    /**
     * View type ids must stay within 0 and getViewTypeCount() − 1, which is why there are exactly
     * two.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private List<T> data;
    private SectionIndexer indexer;

    public SectionAdapter(List<T> data) {
        this.data = data;
    }

    public abstract void bindSectionView(int i, View convertView, ViewGroup parent);

    public abstract View newSectionView(int i, View convertView, ViewGroup parent);

    public abstract void bindItemView(int i, View convertView, ViewGroup parent);

    public abstract View newItemView(int i, View convertView, ViewGroup parent);

    /**
     * Shows the list; subclasses tell by filtered whether it is the full list or a filter's result.
     */
    public void setData(List<T> data, boolean filtered) {
        // Only the list is replaced; the indexer stays, so a new one built for this data has to be
        // set for counts and positions to match.
        this.data = data;
    }

    /** The list shown, itself: removing from it removes the row once the indexer is rebuilt. */
    public List<T> getData() {
        return data;
    }

    public void setIndexer(SectionIndexer indexer) {
        this.indexer = indexer;
    }

    public SectionIndexer getIndexer() {
        return indexer;
    }

    @Override
    public int getCount() {
        // Rows include headers: two sections of 3 and 2 items give 7 rows. Null data gives 0
        // without touching the indexer.
        return data == null ? 0 : indexer.getItemsCount();
    }

    @Override
    public Object getItem(int position) {
        // With an indexer laying rows out as H, a, b, H, c, position 4 maps to data index 2.
        return indexer.isSection(position) ? null : data.get(indexer.getPositionForDataSet(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return indexer.isSection(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes ListView ask isEnabled row by row, which keeps headers unselectable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !indexer.isSection(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (indexer.isSection(position)) {
            // ListView only hands back a convertView of the same view type, so a header view is
            // never reused as an item row; new views are created with a null convertView and then
            // bound.
            View view = convertView != null ? convertView : newSectionView(position, null, parent);
            bindSectionView(position, view, parent);
            return view;
        }
        View view = convertView != null ? convertView : newItemView(position, null, parent);
        bindItemView(position, view, parent);
        return view;
    }

    /** Checks, or unchecks, every item row of the list; header rows stay as they are. */
    public void selectAll(boolean checked, ListView listView) {
        for (int i = 0; i < getCount(); i++) {
            if (!indexer.isSection(i)) {
                listView.setItemChecked(i, checked);
            }
        }
    }

    @Override
    public Object[] getSections() {
        return indexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return indexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer.getSectionForPosition(position);
    }
}

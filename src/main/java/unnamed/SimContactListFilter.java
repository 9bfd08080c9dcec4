/*
 * Searches the contacts of a SimContactListAdapter for a case-insensitive substring of the name or
 * number. Android runs performFiltering off the main thread and then publishResults on it.
 * publishResults passes the matches to setData with filtered false, so allItems stays the full
 * list that every later search runs over.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;
import java.util.List;

class SimContactListFilter extends Filter {

    final SimContactListAdapter adapter;

    SimContactListFilter(SimContactListAdapter adapter) {

        super();
        this.adapter = adapter;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercased with the default locale, so "ANN" matches "Joanne" and "555" matches "+1 555
        // 0100"; a null or empty query yields all of allItems.
        constraint = constraint == null ? null : constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();

        if(constraint != null && constraint.toString().length() > 0) {
            List<SimContactEx> filteredSimContact = new ArrayList<>();
            String filter = constraint.toString().toLowerCase();
            for (SimContactEx contact : adapter.allItems) {

                if(contact.getName().toLowerCase().contains(filter)
                        || contact.getNumber().toLowerCase().contains(filter)) {

                    filteredSimContact.add(contact);
                }
            }
            result.values = filteredSimContact;
            result.count = filteredSimContact.size();
        }
        else {
            // With allItems still null, values stays null and count stays zero.
            if(adapter.allItems != null) {
                result.values = adapter.allItems;
                result.count = adapter.allItems.size();
            }
        }

        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Because allItems itself is returned for an empty query, it must be an ArrayList, or this
        // cast fails.
        adapter.filteredItems = (ArrayList<SimContactEx>) results.values;
        adapter.setData(adapter.filteredItems, false);
        adapter.notifyDataSetChanged();
    }
}

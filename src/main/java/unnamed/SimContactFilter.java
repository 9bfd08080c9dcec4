/*
 * Searches the contacts of a SimContactSectionAdapter for a case-insensitive substring of the name
 * or number. Android runs performFiltering off the main thread and then publishResults on it.
 * publishResults passes the matches to setData with filtered false, so the adapter's full list
 * stays the source of every later search.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;
import java.util.List;

class SimContactFilter extends Filter {

    final SimContactSectionAdapter adapter;

    SimContactFilter(SimContactSectionAdapter adapter) {

        super();
        this.adapter = adapter;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercased with the default locale, so "ANN" matches "Joanne" and "555" matches "+1 555
        // 0100"; a null or empty query yields the full list.
        constraint = constraint == null ? null : constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();

        if(constraint != null && constraint.toString().length() > 0) {
            List<SimContactEx> filteredSimContact = new ArrayList<>();
            String filter = constraint.toString().toLowerCase();
            for (SimContactEx contact : adapter.contacts) {

                if(contact.getName().toLowerCase().contains(filter)
                        || contact.getNumber().toLowerCase().contains(filter)) {

                    filteredSimContact.add(contact);
                }
            }
            result.values = filteredSimContact;
            result.count = filteredSimContact.size();
        }
        else {
            // With no full list yet, values stays null and count stays zero.
            if(adapter.contacts != null) {
                result.values = adapter.contacts;
                result.count = adapter.contacts.size();
            }
        }

        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Because the full list itself is returned for an empty query, it must be an ArrayList, or
        // this cast fails.
        adapter.filteredContacts = (ArrayList<SimContactEx>) results.values;
        adapter.setData(adapter.filteredContacts, false);
        adapter.notifyDataSetChanged();
    }
}

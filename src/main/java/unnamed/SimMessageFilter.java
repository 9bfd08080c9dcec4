/*
 * Searches the messages of a SimMessageSectionAdapter for a case-insensitive substring of the
 * address only; body and date are not searched. Android runs performFiltering off the main thread
 * and publishResults on it. publishResults passes the matches to setData with filtered false, so
 * allMessages stays the full list that every later search runs over.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.ixvonix.simmgr.model.SimMessage;

import java.util.ArrayList;
import java.util.List;

class SimMessageFilter extends Filter {

    final SimMessageSectionAdapter adapter;

    SimMessageFilter(SimMessageSectionAdapter adapter) {

        super();
        this.adapter = adapter;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercased with the default locale, so "BANK" matches an address "MyBank"; a null or
        // empty query yields all messages.
        constraint = constraint == null ? null : constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();

        if(constraint != null && constraint.toString().length() > 0) {
            List<SimMessage> filteredSimMessage = new ArrayList<>();
            String filter = constraint.toString().toLowerCase();
            for (SimMessage message : adapter.allMessages) {

                if(message.getAddress().toLowerCase().contains(filter)) {

                    filteredSimMessage.add(message);
                }
            }
            result.values = filteredSimMessage;
            result.count = filteredSimMessage.size();
        } else {
            // allMessages is returned even when null; count then keeps its default of zero.
            result.values = adapter.allMessages;
            if(adapter.allMessages != null) {
                result.count = adapter.allMessages.size();
            }
        }

        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // When the full list is returned, it must be an ArrayList, or this cast fails.
        adapter.filteredMessages = (ArrayList<SimMessage>) results.values;
        adapter.setData(adapter.filteredMessages, false);
        adapter.notifyDataSetChanged();
    }
}

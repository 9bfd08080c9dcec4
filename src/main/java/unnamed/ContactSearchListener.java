package unnamed;

import android.support.v7.widget.SearchView;

/**
 * Filters the contact adapter on every query change. Submit is left to the default handling.
 */
class ContactSearchListener implements SearchView.OnQueryTextListener {
    final ContactSelectFragment fragment;

    ContactSearchListener(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Once the rows are swapped, each shows the check of its contact.
        fragment.adapter.getFilter().filter(newText, count -> fragment.adapter.showChecks(fragment.listView));
        return true;
    }
}

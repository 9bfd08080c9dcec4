/*
 * Clears any search text when the message search view closes; returning true tells SearchView the
 * close is handled, so its own close step is skipped.
 */
package unnamed;

import android.support.v7.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final SimSmsFragment fragment;

    SearchCloseListener(SimSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        if (fragment.searchView.getQuery().length() > 0)
            fragment.searchView.setQuery(null, false);
        return true;
    }
}

/*
 * Expanding the search action switches item animation off and clears the empty text. Collapsing
 * clears any query, and the query change refilters the adapter with empty text so the full list
 * returns, then turns animation back on. Returning true lets each change proceed.
 */
package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final SimSmsFragment fragment;

    SearchExpandListener(SimSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        fragment.adapter.setAnimate(false);
        fragment.setEmptyText("");
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (fragment.searchView.getQuery().length() > 0)
            fragment.searchView.setQuery(null, true);
        fragment.adapter.setAnimate(true);
        return true;
    }
}

/*
 * Adds two hooks to the base pager adapter: finishUpdate flushes the manager's pending
 * transactions before the base class commits its own, and setPrimaryItem re-applies menu
 * visibility and the user-visible hint to the current page.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * A FragmentStatePagerAdapter whose pages can be removed and rebuilt: a subclass may commit the
 * removal of a page's fragment itself in destroyItem, and those removals run before the pager's
 * own transaction, so a page rebuilt on a data change is removed first and then added back.
 */
public abstract class RemovableFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;

    public RemovableFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * A page rebuilt in place is the same fragment, which the base class still takes as the primary
     * one, so its menu and visibility are set again here.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The base call goes first so these two settings are the last ones applied to this
        // fragment.
        super.setPrimaryItem(container, position, object);
        ((Fragment) object).setMenuVisibility(true);
        ((Fragment) object).setUserVisibleHint(true);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Keep this before super.finishUpdate: flipping the order would let the pager's own
        // transaction run ahead of the removals.
        fragmentManager.executePendingTransactions();
        super.finishUpdate(container);
    }
}

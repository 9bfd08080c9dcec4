/*
 * Feeds a ViewPager the fragments in a caller-supplied list. The adapter keeps that list itself
 * rather than a copy, so getItem and getCount read it live. Because getItemPosition always answers
 * POSITION_NONE, every notifyDataSetChanged makes the pager tear down and rebuild all pages.
 * destroyItem removes each torn-down fragment from the fragment manager in its own committed
 * transaction, then runs the superclass cleanup.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ixvonix.simmgr.ui.activity.BackupActivity;

import java.util.ArrayList;

public class BackupPagerAdapter extends RemovableFragmentStatePagerAdapter {

    final BackupActivity activity;

    FragmentManager fragmentManager;
    ArrayList<Fragment> fragments;

    public BackupPagerAdapter(BackupActivity activity, FragmentManager fm, ArrayList list) {
        super(fm);
        this.activity = activity;
        this.fragmentManager = fm;
        this.fragments = list;

    }

    @Override
    public Fragment getItem(final int position) {

        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object fragment) {

        AppLog.d(BackupActivity.getClassName(), "destroyItem  :: " + fragment.toString());

        fragmentManager.beginTransaction().remove((Fragment) fragment).commit();
        super.destroyItem(container, position, fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}

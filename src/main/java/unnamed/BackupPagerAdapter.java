package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ixvonix.simmgr.ui.activity.BackupActivity;

import java.util.ArrayList;

public class BackupPagerAdapter extends RemovableFragmentStatePagerAdapter {

    final BackupActivity activity;

    FragmentManager fragmentManager2;
    ArrayList<Fragment> fragments2;

    /**
     * The list is kept by reference, so changes to it show after notifyDataSetChanged.
     */
    public BackupPagerAdapter(BackupActivity activity, FragmentManager fm, ArrayList list) {
        super(fm);
        this.activity = activity;
        this.fragmentManager2 = fm;
        this.fragments2 = list;

    }

    @Override
    public Fragment getItem(final int position) {

        return fragments2.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object fragment) {

        AppLog.d(BackupActivity.getClassName(), "destroyItem  :: " + fragment.toString());

        // The fragment is removed from the manager before the base class runs its own cleanup.
        fragmentManager2.beginTransaction().remove((Fragment) fragment).commit();
        super.destroyItem(container, position, fragment);
    }

    @Override
    public int getCount() {
        return fragments2.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on each data change, so removed pages
        // disappear.
        return POSITION_NONE;
    }

}

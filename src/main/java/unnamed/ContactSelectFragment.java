/*
 * Lets the user pick SIM contacts to export. onViewCreated sets up a multiple-choice list on a
 * SimContactListAdapter and starts loader 0. Its ContactLoader reads the SIM contacts while
 * jumping dots play in the empty view, and onLoadFinished fills the adapter and stops the dots.
 * ContactItemClickListener copies each row's check into the adapter and updates the static
 * checkedCount, and ContactSearchListener filters the adapter by the search text. Pausing the step
 * copies the checked contacts into selectedContacts and contactCount, and resuming it clears every
 * check.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactSelectFragment extends BaseStepFragment
        implements LoaderManager.LoaderCallbacks<ArrayList<SimContactEx>> {

    private TextView titleView, subtitleView, emptyView;
    private final String TAG = ContactSelectFragment.class.getSimpleName();
    ListView listView;
    SimContactListAdapter adapter;
    private CharSequence emptyText;
    private JumpingDotsBuilder loadingDots;
    /**
     * ContactItemClickListener posts CompletedEvent on this default bus after each row click.
     */
    EventBus eventBus = EventBus.getDefault();
    SearchView.OnQueryTextListener searchListener = new ContactSearchListener(this);
    @RuntimeFieldMarker List<SimContact> selectedContacts;
    @RuntimeFieldMarker int contactCount;
    /**
     * Static, so all instances share it; ContactItemClickListener sets it and clearChecks resets
     * it to 0.
     */
    static int checkedCount = 0;

    /**
     * isRequired goes in the arguments bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static final ContactSelectFragment getInstance(boolean isRequired) {
        ContactSelectFragment fragment = new ContactSelectFragment();

        Bundle args = new Bundle();
        args.putBoolean("isRequired", isRequired);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Loader<ArrayList<SimContactEx>> onCreateLoader(int id, Bundle args) {
        startLoadAnimation();
        AsyncTaskLoader<ArrayList<SimContactEx>> loader = new ContactLoader(this, getContext());
        // forceLoad starts the read at once, since ContactLoader does not override onStartLoading.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<SimContactEx>> loader, ArrayList<SimContactEx> data) {
        stopLoadAnimation();

        adapter.setData(data, true);
        adapter.notifyDataSetChanged();

        // With null or empty data, setListShown and setEmptyText are skipped, so the empty view
        // keeps the text that stopLoadAnimation put back.
        if (data != null && data.size() > 0) {
            setListShown(true);
            setEmptyText("");
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<SimContactEx>> loader) {
        // adapter is only set in onViewCreated, so it is checked before use.
        if (adapter != null) {
            adapter.setData(null, false);
        }
    }

    /**
     * Acts only if startLoadAnimation built the dots; it puts the size back to 14sp and shows the
     * last empty text again.
     */
    protected void stopLoadAnimation() {
        if (loadingDots != null) {
            loadingDots.stopJumping();
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            emptyView.setText(emptyText);
        }
    }

    protected void setListShown(boolean show) {
        listView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The first call, while emptyText is still null, also sets 14sp and makes emptyView the list's
     * empty view; later calls only change the text. The text is kept in emptyText for
     * stopLoadAnimation.
     */
    protected void setEmptyText(CharSequence text) {
        if (emptyView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        emptyView.setText(text);
        if (emptyText == null) {
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            listView.setEmptyView(emptyView);
        }
        emptyText = text;
    }

    /**
     * Blanks the empty view at 36sp so the jumping dots show there; without an emptyView no dots
     * are built and stopLoadAnimation then does nothing.
     */
    protected void startLoadAnimation() {
        if (emptyView != null) {
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            emptyView.setText("");
            loadingDots = JumpingDotsBuilder.with(emptyView)
                    .appendJumpingDots()
                    .build();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.w_ec_step_two, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search view's text changes go to searchListener, which filters the adapter.
        inflater.inflate(R.menu.m_action_search, menu);
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search))).setOnQueryTextListener(searchListener);
        AppLog.d(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPauseFragment() {
        AppLog.d(TAG, "onPauseFragment");
        // The snapshot is taken before the base pause runs, while the checks still hold.
        contactCount = getCheckedCount();
        selectedContacts = getCheckedContacts();
        super.onPauseFragment();
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        // Rows are unchecked and checkedCount goes back to 0, so the step is incomplete until a
        // contact is checked again.
        clearChecks();
        updateStepState();
    }

    /**
     * Unchecks every row the list's adapter reports, then empties the adapter's own checkedItems,
     * so neither store holds a check.
     */
    private void clearChecks() {
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            listView.setItemChecked(i, false);
        adapter.checkedItems.clear();
        checkedCount = 0;
    }

    /**
     * Any checked contact makes the step complete, otherwise it is incomplete.
     */
    private void updateStepState() {
        if (checkedCount > 0) {
            notifyStepComplete();
        } else {
            notifyStepInComplete();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d(TAG, "onViewCreated");
        setHasOptionsMenu(true);

        emptyView = (TextView) view.findViewById(R.id.listEmptyText);
        listView = (ListView) view.findViewById(R.id.list_view);

        listView.setFastScrollEnabled(true);

        adapter = new SimContactListAdapter(getContext(), R.layout.list_item_contact, null);

        listView.setAdapter(adapter);
        // Multiple choice lets isItemChecked report each row's toggled state, which
        // ContactItemClickListener copies into the adapter.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        titleView = (TextView)view.findViewById(R.id.txtTitle);
        titleView.setText("CHOOSE CONTACTS TO BE EXPORTED");
        subtitleView = (TextView)view.findViewById(R.id.txtSubTitle);
        subtitleView.setText("EXPORT CONTACTS");

        listView.setOnItemClickListener(new ContactItemClickListener(this));
        // Called after emptyView is found, because onCreateLoader starts the loading dots in it.
        getLoaderManager().initLoader(0, null, this);
    }

    final int getCheckedCount() {
        // The checks are kept by contact, so those hidden by a search count too.
        return adapter.getCheckedContacts().size();
    }

    private ArrayList<SimContact> getCheckedContacts() {
        return adapter.getCheckedContacts();
    }
}

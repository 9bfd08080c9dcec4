/*
 * Shows the messages stored on the SIM in a sectioned list with search, multi-select and delete.
 * onViewCreated reads the display preferences, then starts loader 0, whose SmsLoader reads those
 * fields in the background. onLoadFinished stores the result in messages and the adapter, and
 * shows the search item only when there are messages. Checking rows opens an action mode with
 * select all and delete. After confirmation, deleteSelected runs on a worker thread and
 * DeleteHandler brings the list refresh and the end of the action mode back to its looper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimMessage;

import java.util.ArrayList;

public class SimSmsFragment extends SectionListFragment
        implements SearchView.OnQueryTextListener, AbsListView.MultiChoiceModeListener, LoaderCallbacks<ArrayList<SimMessage>> {

    private static final String TAG = SimSmsFragment.class.getSimpleName();
    SearchView searchView;
    ActionMode actionMode;
    private MenuItem searchItem;
    private ArrayList<SimMessage> messages;
    /**
     * Set in onPrepareActionMode from the list's checked count; read for the action mode title and
     * the delete prompt.
     */
    private int selectedCount = 0;
    private ListView listView;
    /**
     * Read by SmsLoader on its background thread; set in onViewCreated before the loader starts.
     */
    String dateFormat, timeFormat;
    boolean autoResolve;
    SimMessageSectionAdapter adapter;
    /**
     * Created while the fragment is constructed, so it is bound to the looper of the constructing
     * thread; deleteSelected signals it from the worker thread.
     */
    private Handler handler = new DeleteHandler(this);

    @Override
    public void onPause() {
        // Ends any open selection so the action mode does not outlive the pause.
        if (actionMode != null)
            actionMode.finish();

        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // Read before initLoader below, because SmsLoader takes these fields for each load.
        dateFormat = MessagePrefs.getMessageDateFormat();
        timeFormat = MessagePrefs.getMessageTimeFormat();
        autoResolve = MessagePrefs.isAutoResolve();

        listView = getListView();

        // After recreation, the saved messages fill the adapter right away instead of it starting
        // empty.
        if (savedInstanceState != null && savedInstanceState.containsKey("listItems")) {
            messages = savedInstanceState.getParcelableArrayList("listItems");
            adapter = new SimMessageSectionAdapter(getContext(), R.layout.list_item_simsms, R.layout.list_section_contact, messages);
        } else {
            adapter = new SimMessageSectionAdapter(getContext(), R.layout.list_item_simsms, R.layout.list_section_contact, null);
        }

        listView.setAdapter(adapter);

        setEmptyText("You don't have any messages on SIM Card");
        // The list stays hidden until onLoadFinished shows it.
        setListShown(false);

        getLoaderManager().initLoader(0, null, this);

        // Modal multiple choice opens the action mode when rows are checked, driven by the
        // MultiChoiceModeListener callbacks below.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SimManager.getInstance().trackScreenView("Sms Fragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onViewCreated looks for.
        outState.putParcelableArrayList("listItems", messages);
    }

    @Override
    public void onDestroy() {
        getLoaderManager().destroyLoader(0);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu, including any added by super, before the search
        // action is added.
        menu.clear();
        inflater.inflate(R.menu.m_action_search, menu);
        setupSearchView(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires the search action: query text goes to this fragment's filter, expand and collapse go
     * to SearchExpandListener, and closing goes to SearchCloseListener.
     */
    void setupSearchView(Menu menu) {
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getContext().getResources().getString(R.string.action_search));
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
    }

    @Override
    public Loader<ArrayList<SimMessage>> onCreateLoader(int id, Bundle args) {
        startLoadAnimation();
        AsyncTaskLoader<ArrayList<SimMessage>> loader = new SmsLoader(this, getContext());
        // forceLoad starts the read at once, since SmsLoader does not override onStartLoading.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<SimMessage>> loader, ArrayList<SimMessage> data) {
        stopLoadAnimation();
        messages = data;
        adapter.setData(data, true);
        adapter.notifyDataSetChanged();

        // The search action is hidden while the SIM holds no messages.
        if (searchItem != null && messages.size() == 0) {
            searchItem.setVisible(false);
        } else if (searchItem != null) {
            searchItem.setVisible(true);
        }

        // The list is only shown while the fragment is resumed.
        if (isResumed()) {
            setListShown(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<SimMessage>> loader) {
        if (adapter != null) {
            adapter.setData(null, true);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the adapter by the typed text; returning true marks the change as handled.
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // invalidate makes the framework call onPrepareActionMode again, which recomputes
        // selectedCount and the select-all visibility.
        mode.invalidate();

        // Set checked count
        mode.setTitle(selectedCount + " Selected");
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Kept so CancelDeleteListener, DeleteHandler and onPause can finish the mode.
        actionMode = mode;

        // Clears any existing items, then adds delete and select all.
        menu.clear();
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.m_action_delete, menu);
        inflater.inflate(R.menu.m_action_select_all, menu);

        return true;
    }

    /**
     * Example: 10 adapter rows with 3 section headers hold 7 messages; with all 7 checked select
     * all is hidden, and with 6 it shows.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Item animation stays off while selecting; onDestroyActionMode turns it back on after a
        // delay.
        adapter.setAnimate(false);

        // Set checked count
        selectedCount = listView.getCheckedItemCount();

        // Adapter count excluding section headers
        int adapterCount = adapter.getCount() - adapter.getIndexer().getSectionsCount();

        // All items selected.. hide select-all
        if (selectedCount == adapterCount)
            menu.findItem(R.id.action_select_all).setVisible(false);
        else
            menu.findItem(R.id.action_select_all).setVisible(true);

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_all:
                adapter.selectAll(true, listView);
                break;

            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);
                builder.setTitle("Delete..?");
                // The prompt uses selectedCount and adds "s" above 1: a count of 1 gives "message"
                // and 3 gives "messages".
                builder.setMessage(
                        "Are you sure you want to delete the selected ( " + selectedCount + " ) message" + (selectedCount > 1 ? "s" : ""));
                // "No" only finishes the action mode; "Yes" starts the background delete.
                builder.setNegativeButton("No", new CancelDeleteListener(this));
                builder.setPositiveButton("Yes", new DeleteConfirmListener(this));
                builder.show();

                break;
        }

        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        adapter.notifyDataSetChanged();

        // Same rule as onLoadFinished: search is visible only when messages is not empty.
        if (searchItem != null && messages.size() == 0) {
            searchItem.setVisible(false);
        } else if (searchItem != null) {
            searchItem.setVisible(true);
        }

        // Re-enable item animation after a short delay
        new Handler().postDelayed(new ResetAnimateRunnable(this), 300);
    }

    // Delete selected messages
    final void deleteSelected() {
        // Called from DeleteRunnable on the worker thread.
        MessageCounter messageCounter = new MessageCounter(getContext());

        // Keys are list positions in ascending order, so the loop below runs from the highest
        // position down.
        SparseBooleanArray checked = listView.getCheckedItemPositions();

        // Iterate in reverse so removal of items
        // won't affect position of array
        for (int i = checked.size() - 1; i >= 0; i--)
            if (checked.valueAt(i)) {
                // The row at this list position is read from the adapter as a SimMessage.
                int index = checked.keyAt(i);
                SimMessage message = (SimMessage) adapter.getItem(index);
                // Deletes the message from the SIM through MessageCounter before dropping it from
                // the adapter's data.
                messageCounter.delete(message);

                // Removed by object rather than by position.
                adapter.getData().remove(message);
            }


        // Removals shift the section positions, so the indexer is rebuilt from the remaining data.
        adapter.setIndexer(new MessageSectionIndexer(adapter.getData()));
        // Hands the list refresh and the end of the action mode to DeleteHandler's looper.
        handler.sendEmptyMessage(0);
    }
}

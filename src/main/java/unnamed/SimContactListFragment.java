/*
 * Lists the contacts stored on the SIM card, loaded in the background through an AsyncTaskLoader
 * over SimContactStore, with search filtering, swipe-to-call or -text, and a multi-choice action
 * mode for deleting or selecting all. The floating button opens ContactEditDialog in add mode or,
 * when exactly one row is checked, in update mode with that contact. The dialog and the background
 * delete report back by sending Messages to the shared handler, which restarts the loader and ends
 * the action mode. selectionState, selectedCount and actionMode are shared between the action-mode
 * callbacks, the floating button and the handler. Import and export run in ExportContactsActivity,
 * and their results trigger a reload.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;
import com.ixvonix.simmgr.ui.activity.ExportContactsActivity;
import com.ixvonix.widget.SectionListView;

import java.util.ArrayList;

public class SimContactListFragment extends SectionListFragment implements SearchView.OnQueryTextListener,
        AbsListView.MultiChoiceModeListener
{
    private static final String TAG = SimContactListFragment.class.getSimpleName();
    SimContactSectionAdapter adapter;
    /**
     * Latest list from the loader, or the saved list after a restore; it is written to the saved
     * state and decides whether the search item is visible.
     */
    ArrayList<SimContactEx> contacts;
    /**
     * Read from MessagePrefs in onViewCreated and passed to getSimContacts each time the loader
     * runs.
     */
    boolean autoResolve = false;
    /**
     * Always created, because the scroll listener and action-mode callbacks enable and disable it,
     * but attached to the list only when swipeToCall is on.
     */
    SwipeListViewTouchListener swipeTouchListener;
    private boolean swipeToCall = false;
    /**
     * Refreshed from the list's checked count in onPrepareActionMode; used in the action-mode
     * title and the delete confirmation text.
     */
    private int selectedCount = 0;
    SectionListView listView;
    MenuItem searchItem;
    SearchView searchView;
    ActionMode actionMode;
    FloatingActionButton fab;
    /**
     * Decides the dialog mode when the floating button is tapped. onResume, onPrepareActionMode
     * with zero checked, and the handler's update, delete and cancel branches reset it. With two
     * or more checked it keeps its previous value while the button is hidden.
     */
    int selectionState = POS_NONE;
    final static int POS_NONE = 0;
    final static int POS_SINGLE = 1;
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. Messages
     * without a "message" string are dropped. "add" only reloads. "update" and "delete" reload and
     * end the action mode. "cancel" only ends the action mode.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            String operation = msg.getData().getString("message");
            if (TextUtils.isEmpty(operation))
            {
                return;
            }

            if (operation.equalsIgnoreCase("add"))
            {
                adapter.notifyDataSetChanged();
                // Restarting loader 0 discards the running loader and goes through onCreateLoader
                // again, which forces a fresh read of the SIM.
                getLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
            else if (operation.equalsIgnoreCase("update") || operation.equalsIgnoreCase("delete"))
            {
                adapter.notifyDataSetChanged();
                getLoaderManager().restartLoader(0, null, loaderCallbacks);
                if (actionMode != null)
                {
                    // Finishing the mode triggers onDestroyActionMode, which restores the add icon
                    // and re-enables swiping.
                    actionMode.finish();
                    selectionState = POS_NONE;
                }
            }
            else if (operation.equalsIgnoreCase("cancel"))
            {
                if (actionMode != null)
                {
                    actionMode.finish();
                    selectionState = POS_NONE;
                }
            }
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        swipeToCall = MessagePrefs.isContactsSwipeToCall();
        autoResolve = MessagePrefs.isAutoResolve();
        final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        listView = getListView();
        // With a saved list the adapter starts from it, so rows appear before the reload finishes;
        // otherwise the adapter starts with no data.
        if (savedInstanceState == null || !savedInstanceState.containsKey("listItems"))
        {
            adapter = new SimContactSectionAdapter(getContext(), R.layout.list_item_simcontact,
                    R.layout.list_section_contact, null);
        }
        else
        {
            contacts = savedInstanceState.getParcelableArrayList("listItems");
            adapter = new SimContactSectionAdapter(getContext(), R.layout.list_item_simcontact,
                    R.layout.list_section_contact, contacts);
        }
        listView.setAdapter(adapter);
        setEmptyText("You don't have any contacts on SIM Card");
        // The progress view stays up until onLoadFinished shows the list, and it does so only
        // while the fragment is resumed.
        setListShown(false);
        getLoaderManager().initLoader(0, null, loaderCallbacks);

        // In this mode a long press starts an action mode whose callbacks are the
        // MultiChoiceModeListener methods of this fragment.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(this);
        swipeTouchListener = new SwipeListViewTouchListener(listView,
                new SwipeCallback()
                {
                    @Override
                    public boolean isSwipeable(int position)
                    {
                        // Rows the adapter reports as disabled can't be swiped.
                        return adapter.isEnabled(position);
                    }

                    @Override
                    public void onSwipeRight(int position)
                    {
                        vibrator.vibrate(200);
                        SimContactEx contact = (SimContactEx) adapter.getItem(position);
                        if (contact != null)
                        {
                            // Rows with an empty number do nothing after the vibration;
                            // ACTION_CALL starts the call directly rather than opening the dialer.
                            if (!contact.getNumber().isEmpty())
                            {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + contact.getNumber()));
                                startActivity(callIntent);
                            }
                        }
                    }

                    @Override
                    public void onSwipeLeft(int position)
                    {
                        vibrator.vibrate(200);
                        SimContactEx contact = (SimContactEx) adapter.getItem(position);
                        if (contact != null)
                        {
                            if (!contact.getNumber().isEmpty())
                            {
                                // An "sms:" URI opens a messaging app addressed to the contact's
                                // number.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("sms:" + contact.getNumber())));
                            }
                        }
                    }
                });
        if (swipeToCall)
        {
            listView.setOnTouchListener(swipeTouchListener);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state)
            {
                // Swipes are off during a fling; in any other scroll state they are on only while
                // no row is checked, the same rule onPrepareActionMode applies.
                if (state == OnScrollListener.SCROLL_STATE_FLING)
                {
                    swipeTouchListener.setEnabled(false);
                }
                else
                {
                    swipeTouchListener.setEnabled(listView.getCheckedItemCount() > 0 ? false : true);
                }
            }

            @Override
            public void onScroll(AbsListView absListView,
                                 int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {

            }
        });
        fab = getFAB();
        // The button appears 500 ms after the view is set up.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                fab.show();
            }
        },500);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Bundle args = new Bundle();
                // The dialog reads this as its dialogType; the contact is attached only in
                // single-selection mode, as a copy from getSelectedContact.
                args.putInt("titleType", selectionState);
                if (selectionState == POS_SINGLE)
                {
                    args.putSerializable("contact", getSelectedContact());
                }
                new ContactEditDialog(SimContactListFragment.this, getActivity()).create(args);
            }
        });
    }

    @Override
    public void onPause()
    {
        // Ending the action mode on pause clears the selection UI before the fragment leaves the
        // screen.
        if (actionMode != null)
            actionMode.finish();
        super.onPause();
    }

    /**
     * Walks the checked positions and copies each checked item's name and number into a new
     * SimContact, skipping entries stored as false. It returns the copy only when exactly one is
     * checked: checked positions {3} give that contact, while {3, 5} or none give null.
     */
    final SimContact getSelectedContact()
    {
        SimContact simContact = null;
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ArrayList<SimContact> contactList = new ArrayList<>();
        if (checked != null)
        {
            for (int i = 0; i < checked.size(); i++)
            {
                if (checked.valueAt(i))
                {
                    SimContact c = (SimContact) listView.getAdapter()
                            .getItem(checked.keyAt(i));
                    contactList.add(new SimContact(c.getName(), c.getNumber()));
                    Log.i(TAG, c.toString() + " was selected");
                }
            }
        }
        if (contactList.size() == 1)
        {
            simContact = contactList.get(0);
        }
        return simContact;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 to 3 with RESULT_OK reload the list, and an import (2) or export (3) is
        // tracked; a canceled result leaves it as is.
        if ((requestCode == 0 && resultCode == Activity.RESULT_OK)
                ||(requestCode == 1 && resultCode == Activity.RESULT_OK)
                ||(requestCode == 2 && resultCode == Activity.RESULT_OK)
                ||(requestCode == 3 && resultCode == Activity.RESULT_OK))
        {
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
            switch (requestCode)
            {
                case 2:
                    SimManager.getInstance().trackEvent("Contacts","Import");
                    break;
                case 3:
                    SimManager.getInstance().trackEvent("Contacts","Export");
                    break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        SimManager.getInstance().trackScreenView("Contacts Fragment");
        // Any selection left from before the pause no longer drives the floating button's dialog
        // mode.
        selectionState = POS_NONE;
    }

    LoaderManager.LoaderCallbacks<ArrayList<SimContactEx>> loaderCallbacks
            = new LoaderManager.LoaderCallbacks<ArrayList<SimContactEx>>()
    {
        @Override
        public Loader<ArrayList<SimContactEx>> onCreateLoader(int i, Bundle args)
        {
            // The animation started here is stopped in onLoadFinished.
            startLoadAnimation();
            AsyncTaskLoader<ArrayList<SimContactEx>> dataLoader = new AsyncTaskLoader<ArrayList<SimContactEx>>(getContext())
            {
                @Override
                public ArrayList<SimContactEx> loadInBackground()
                {
                    // Inside the anonymous loader, getContext resolves to the loader's own
                    // context, not the fragment's.
                    return new SimContactStore(getContext()).getSimContacts(autoResolve);
                }
            };
            // A bare AsyncTaskLoader doesn't start loading by itself, so loading is forced as soon
            // as it is created.
            dataLoader.forceLoad();
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<SimContactEx>> dataLoader,
                                   ArrayList<SimContactEx> simContacts)
        {
            stopLoadAnimation();
            contacts = simContacts;
            adapter.setData(simContacts, true);
            adapter.notifyDataSetChanged();
            // The search item is hidden while the SIM holds no contacts and shown otherwise; it is
            // null until the options menu has been created.
            if (searchItem != null)
            {
                if (contacts.size() == 0)
                {
                    searchItem.setVisible(false);
                }
                else
                {
                    searchItem.setVisible(true);
                }
            }
            if (isResumed())
            {
                setListShown(true);
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<SimContactEx>> arrayListLoader)
        {
            if (adapter != null)
            {
                // Clearing the adapter's data here stops it from showing the reset loader's
                // results.
                adapter.setData(null, true);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // If no load has finished and nothing was restored, contacts is null, and the key is saved
        // with a null list; onViewCreated then hands that null to the adapter, as on a first
        // start.
        outState.putParcelableArrayList("listItems", contacts);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only this fragment's search and popup items in the menu.
        menu.clear();
        inflater.inflate(R.menu.m_action_search, menu);
        inflater.inflate(R.menu.m_action_popup, menu);
        setupSearch(menu);
    }

    private void setupSearch(Menu menu)
    {
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getContext().getResources().getString(R.string.action_search));
        searchView.setOnQueryTextListener(this);
        searchView.setLayoutTransition(new LayoutTransition());
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener()
        {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item)
            {
                // Adapter animation and the empty-list text are off while searching; collapse
                // turns animation back on.
                adapter.setAnimate(false);
                setEmptyText("");
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item)
            {
                if (searchView.getQuery().length() > 0)
                {
                    // Clearing the query fires onQueryTextChange with an empty string, so the
                    // adapter is re-filtered before the search closes.
                    searchView.setQuery(null, true);
                }
                adapter.setAnimate(true);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                if (searchView.getQuery().length() > 0)
                {
                    searchView.setQuery(null, false);
                }
                // Returning true tells SearchView the close was handled, so only the text is
                // cleared and its default close handling doesn't run.
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_export:
            {
                Intent intent = new Intent(getActivity(), ExportContactsActivity.class);
                // op_type 0 with request code 3 is export, and op_type 1 with request code 2 is
                // import; onActivityResult tracks them by these codes.
                intent.putExtra("op_type", 0);
                startActivityForResult(intent, 3);
                getActivity().overridePendingTransition(R.anim.slide_in_up, 0);
                break;
            }
            case R.id.action_import:
                Intent intent = new Intent(getActivity(), ExportContactsActivity.class);
                intent.putExtra("op_type", 1);
                startActivityForResult(intent, 2);
                getActivity().overridePendingTransition(R.anim.slide_in_up, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s)
    {
        // Returning false lets SearchView perform its default submit action; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s)
    {
        adapter.getFilter().filter(s);
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
    {
        // Invalidating makes the framework call onPrepareActionMode, which recounts selectedCount
        // for the title.
        mode.invalidate();
        mode.setTitle(selectedCount + " Selected");
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // Kept so the handler, onPause and the delete dialog can finish the mode.
        actionMode = mode;
        menu.clear();
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.m_action_delete, menu);
        inflater.inflate(R.menu.m_action_select_all, menu);
        return true;
    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        actionMode = mode;
        adapter.setAnimate(false);
        selectedCount = listView.getCheckedItemCount();
        // Contact rows are all rows minus section headers; with 12 rows in 3 sections, count is 9,
        // and checking all 9 hides "select all".
        int count = adapter.getCount() - adapter.getIndexer().getSectionsCount();
        swipeTouchListener.setEnabled(selectedCount > 0 ? false : true);
        // One checked row switches the floating button to edit mode for that contact. Two or more
        // hide it, because the dialog can edit only one contact.
        switch (selectedCount)
        {
            case 0:
                selectionState = POS_NONE;
                break;
            case 1:
                selectionState = POS_SINGLE;
                fab.setImageResource(R.drawable.ic_action_edit);
                fab.show();
                break;
            default:
                fab.hide();
                break;
        }

        if (selectedCount == count)
        {
            menu.findItem(R.id.action_select_all).setVisible(false);
        }
        else
        {
            menu.findItem(R.id.action_select_all).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case R.id.action_delete:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                        R.style.AppTheme_AlertDialog);
                alertDialogBuilder.setTitle("Delete..?");
                // The count and plural follow selectedCount: 1 gives "( 1 ) contact" and 3 gives
                // "( 3 ) contacts".
                alertDialogBuilder.setMessage("Are you sure you want to delete the selected"
                        + " ( " + selectedCount + " ) contact" + (selectedCount > 1 ? "s" : ""));
                alertDialogBuilder.setNegativeButton("No", new
                        DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // Declining ends the action mode, which also clears the checked
                                // rows.
                                actionMode.finish();
                            }
                        });
                alertDialogBuilder.setPositiveButton("Yes", new
                        DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                final ProgressDialog progress = new ProgressDialog(getActivity());
                                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progress.setMessage("Deleting selected contacts..");
                                progress.setIndeterminate(true);
                                progress.setCancelable(false);
                                progress.show();
                                // The SIM deletions run off the UI thread while the non-cancelable
                                // spinner blocks input; the spinner is dismissed after
                                // deleteSelectedContacts returns.
                                Thread deleteThread = new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        deleteSelectedContacts();
                                        progress.dismiss();
                                    }

                                });
                                deleteThread.start();
                            }
                        });
                alertDialogBuilder.show();
                break;
            case R.id.action_select_all:
                adapter.selectAll(true, listView);
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // Redraws rows without their checked state, enables swiping again and restores the add
        // icon for the next add.
        adapter.notifyDataSetChanged();
        swipeTouchListener.setEnabled(true);
        fab.setImageResource(R.drawable.ic_action_add);
        fab.show();
        if (searchItem != null)
        {
            if (contacts.size() == 0)
            {
                searchItem.setVisible(false);
            }
            else
            {
                searchItem.setVisible(true);
            }
        }
        // Adapter animation is turned back on 300 ms after the mode closes.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                adapter.setAnimate(true);
            }
        }, 300);
    }

    /**
     * Runs on the delete thread: each checked contact is deleted from the SIM through the store
     * and collected.
     */
    final void deleteSelectedContacts()
    {
        SimContactStore simStore = new SimContactStore(getContext());
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        final ArrayList<SimContactEx> deleted = new ArrayList<>();
        // Every position is looked up before any row is removed.
        for (int i = checked.size() - 1; i >= 0; i--)
        {
            if (checked.valueAt(i))
            {
                SimContactEx c = (SimContactEx) adapter.getItem(checked.keyAt(i));
                simStore.delete(c);
                deleted.add(c);
            }
        }
        // The adapter data and the section indexer change on the UI thread, where the list reads
        // them; the indexer is rebuilt from the remaining data so headers match what is left.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (SimContactEx c : deleted)
                {
                    adapter.getData().remove(c);
                }
                adapter.setIndexer(new ContactSectionIndexer(adapter.getData()));
            }
        });
        // The removal Runnable and this "delete" message go to the same handler queue in that
        // order, so the adapter has dropped the rows before the handler reloads and ends the
        // action mode.
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("message", "delete");
        message.setData(bundle);
        handler.sendMessage(message);
    }
}

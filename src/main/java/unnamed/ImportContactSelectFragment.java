/*
 * Runs the import wizard's contact-choice step on top of the loader framework. onResumeFragment
 * marks the step as shown and clears any selection. onViewCreated then maps destType to a loader
 * id and decides whether the file-pick fab appears. Phone contacts load at once, while file
 * sources start a ContactLoader only after the picker returns a path to onActivityResult.
 * onLoadFinished hands the list to SimContactListAdapter, and clicks and search filtering keep its
 * checked contacts in step with the ListView. The static selectedCount drives notifyStepComplete,
 * and onPauseFragment copies the checked contacts into the marked fields before calling super.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Wizard step that lists contacts from the phone or from a picked file. The user checks several
 * contacts, and the checked ones are captured on pause.
 */
public class ImportContactSelectFragment extends BaseStepFragment implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<ArrayList<SimContactEx>> {

    /**
     * Log tag for the AppLog.d calls.
     */
    static final String tag = ImportContactSelectFragment.class.getSimpleName();
    /**
     * Static and separate from SourceSelectFragment's count. Item clicks update it;
     * clearSelection resets it.
     */
    static int selectedCount = 0;
    /**
     * Also the ContactLoader type: 0 phone, 1 XML, 2 CSV, 3 JSON. Non-zero means a file source
     * that uses the fab.
     */
    int loaderId;
    FloatingActionButton fab;
    /**
     * Compared without case against "PHONE", "json", "csv" and "xml", and also placed into the
     * file picker's name pattern.
     */
    @RuntimeFieldMarker
    String destType;
    /**
     * Written only in onPauseFragment; null until the step has been left once.
     */
    @RuntimeFieldMarker
    ArrayList<SimContact> selectedContacts;
    /**
     * Set only after a successful pick in onActivityResult; stays null for phone imports.
     */
    @RuntimeFieldMarker
    String                fileName;
    /**
     * Written in onPauseFragment from the same checked contacts as selectedContacts, so the two
     * agree.
     */
    @RuntimeFieldMarker
    int contactCount;
    /**
     * Read by the delayed Runnable in onViewCreated; only json, csv and xml sources set it to
     * true.
     */
    boolean showFab = false;
    private ListView listView;
    private SimContactListAdapter listAdapter;
    /**
     * The text that stopLoadAnimation restores after the dots; null until setEmptyText first runs.
     */
    private CharSequence emptyText;
    private TextView titleView, subTitleView, emptyTextView;
    /**
     * Replaced on each load, and only the latest one is stopped.
     */
    private JumpingDotsBuilder loadingDots;
    /**
     * Stays empty until a file is picked. File loaders start only after onActivityResult sets
     * this.
     */
    private String filePath = "";
    /**
     * True between onResumeFragment and onPauseFragment.
     */
    private boolean resumed = false;

    /**
     * Stores isRequired in the arguments bundle, which survives re-creation of the fragment.
     */
    public static final ImportContactSelectFragment getInstance(boolean required) {
        ImportContactSelectFragment fragment = new ImportContactSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRequired", required);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Loader<ArrayList<SimContactEx>> onCreateLoader(int id, Bundle args) {
        // forceLoad makes loading begin at once instead of waiting for a content change.
        startLoadAnimation();
        // The id is loaderId, so it doubles as the source type the loader reads.
        ContactLoader contactLoader = new ContactLoader(getContext(), id, filePath);
        contactLoader.forceLoad();
        return contactLoader;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<SimContactEx>> loader, ArrayList<SimContactEx> data) {
        // Stopped first, so the empty text is back before the data decides whether the list shows.
        stopLoadAnimation();
        listAdapter.setData(data, true);
        listAdapter.notifyDataSetChanged();
        // The list is shown and the empty text cleared only when at least one contact arrived.
        // Otherwise the empty view keeps the text restored by stopLoadAnimation.
        if (data != null && data.size() > 0) {
            setListShown(true);
            setEmptyText("");
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<SimContactEx>> loader) {
        // The adapter exists only after onViewCreated, hence the null check.
        if (listAdapter != null)
            listAdapter.setData(null, false);
    }

    protected void stopLoadAnimation() {
        // loadingDots exists only if startLoadAnimation found emptyTextView. This restores 14sp
        // and the last empty text.
        if (loadingDots != null) {
            loadingDots.stopJumping();
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            emptyTextView.setText(emptyText);
        }
    }

    protected void setListShown(boolean show) {
        // Uses INVISIBLE rather than GONE, so the list keeps its place in the layout.
        listView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setEmptyText(CharSequence text) {
        // emptyTextView is null before onViewCreated or when the layout lacks listEmptyText.
        if (emptyTextView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        emptyTextView.setText(text);
        // Only the first call, while emptyText is still null, registers emptyTextView as the
        // list's empty view. Later calls change the text only.
        if (emptyText == null) {
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            listView.setEmptyView(emptyTextView);
        }
        emptyText = text;
    }

    protected void startLoadAnimation() {
        // With no empty view this does nothing, and loadingDots keeps any earlier animation.
        if (emptyTextView != null) {
            // Enlarged to 36sp for the dots. stopLoadAnimation sets it back to 14sp.
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            emptyTextView.setText("");
            loadingDots = JumpingDotsBuilder.with(emptyTextView).appendJumpingDots().build();
        }
    }

    @Override
    public void onPauseFragment() {
        AppLog.d(tag, "onPauseFragment");
        // Count and contacts are read before clearSelection wipes the checked positions. Only then
        // does super persist the step context.
        contactCount = countCheckedItems();
        selectedContacts = getCheckedContacts();
        clearSelection();
        // Cleared so that a view created while the step is off screen skips the source setup.
        resumed = false;
        super.onPauseFragment();
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        resumed = true;
        // clearSelection sets selectedCount to 0, so updateStepState always reports the step
        // incomplete on arrival.
        clearSelection();
        updateStepState();
    }

    private void updateStepState() {
        // The step is complete with one or more checked contacts and incomplete with none.
        if (selectedCount > 0) {
            notifyStepComplete();
        } else {
            notifyStepInComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1008 is the request code the fab passes to startActivityForResult. The path arrives in
        // the FilePickerActivity.RESULT_FILE_PATH extra.
        if (requestCode == 1008) {
            // A cancelled pick keeps the old filePath and the list already loaded.
            if (resultCode == Activity.RESULT_OK) {
                filePath = data.getStringExtra(FilePickerActivity.RESULT_FILE_PATH);
                if (!TextUtils.isEmpty(filePath)) {
                    // Restarts rather than inits, so a second pick reloads. The loader takes
                    // filePath only when it is created.
                    getLoaderManager().restartLoader(loaderId, null, this);
                    File file = new File(filePath);
                    // Keeps only the last path component: "/sdcard/a/b.csv" gives "b.csv".
                    fileName = file.getName();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d(tag, "onViewCreated");
        // Lets onCreateOptionsMenu add the search action.
        setHasOptionsMenu(true);
        emptyTextView = (TextView) view.findViewById(R.id.listEmptyText);
        fab = (FloatingActionButton) view.findViewById(R.id.fab_fragment);

        subTitleView = (TextView) view.findViewById(R.id.txtSubTitle);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setFastScrollEnabled(true);

        // Starts with no data; onLoadFinished supplies the contacts.
        listAdapter = new SimContactListAdapter(getContext(), R.layout.list_item_contact, null);

        listView.setAdapter(listAdapter);
        // Multiple choice makes the ListView keep a checked state per row, which the click
        // listener copies into the adapter.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        titleView = (TextView) view.findViewById(R.id.txtTitle);
        titleView.setText("CHOOSE CONTACTS TO BE IMPORTED");
        subTitleView.setText("IMPORT CONTACTS");

        // Hidden until a load delivers at least one contact.
        setListShown(false);

        // Runs only if onResumeFragment came first, and destType must then be non-null. An
        // unmatched destType leaves loaderId at its previous value and showFab false.
        if (resumed) {
            // For example, destType "CSV" gives loaderId 2, a shown fab and the text "Open a .CSV
            // file to import".
            if (destType.equalsIgnoreCase("PHONE")) {
                loaderId = 0;
                showFab = false;
            } else {
                if (destType.equalsIgnoreCase("json")) {
                    setEmptyText("Open a .JSON file to import");
                    showFab = true;
                    loaderId = 3;
                } else if (destType.equalsIgnoreCase("csv")) {
                    setEmptyText("Open a .CSV file to import");
                    showFab = true;
                    loaderId = 2;
                } else if (destType.equalsIgnoreCase("xml")) {
                    setEmptyText("Open a .XML file to import");
                    showFab = true;
                    loaderId = 1;
                }
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView has already toggled the row when this runs,
                // so its new state is copied to the adapter by position.
                listAdapter.setChecked(position, listView.isItemChecked(position));
                // Stored in the static field so that updateStepState sees the same count later.
                selectedCount = countCheckedItems();
                if (selectedCount > 0) {
                    // For file sources, the fab hides while any contact is checked and reappears
                    // when none are.
                    if (loaderId != 0)
                        fab.hide();
                    notifyStepComplete();
                } else {
                    if (loaderId != 0)
                        fab.show();
                    notifyStepInComplete();
                }
            }
        });

        // Fab visibility is applied 500 ms after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads showFab when the Runnable runs, not when it is posted.
                if (showFab)
                    fab.show();
                else
                    fab.hide();
            }
        }, 500);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourceFolder = Environment.getExternalStorageDirectory() + File.separator;

                // destType is inserted into the pattern as is, and the extension match ignores
                // case. For destType "csv", "list.CSV" matches and "list.txt" does not.
                String regex = "([^\\s]+(\\.(?i)(" + destType + "))$)";
                AppLog.d(tag, sourceFolder);

                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                // The picker gets the compiled Pattern, so it offers only the names that match it.
                intent.putExtra(FilePickerActivity.ARG_FILE_FILTER, Pattern.compile(regex));
                // The result comes back to onActivityResult with the same code.
                startActivityForResult(intent, 1008);
            }
        });

        // Phone contacts load as soon as the view exists. File sources wait for a picked file.
        if(resumed && loaderId == 0)
            getLoaderManager().initLoader(loaderId, null, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the step layout that holds the list, the empty text, the titles and the fab
        // found in onViewCreated.
        return inflater.inflate(R.layout.w_ec_step_two, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.m_action_search, menu);
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search))).setOnQueryTextListener(this);
        AppLog.d(tag, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    final int countCheckedItems() {
        // The checks are kept by contact, so those hidden by a search count too.
        return listAdapter.getCheckedContacts().size();
    }

    private ArrayList<SimContact> getCheckedContacts(){
        return listAdapter.getCheckedContacts();
    }

    private void clearSelection() {
        // Needs the adapter set in onViewCreated.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, false);
        }
        listAdapter.checkedItems.clear();
        // Resets the shared static count too, so updateStepState reports incomplete until a new
        // click.
        selectedCount = 0;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every text change. Returning true marks the change as handled.
        // Once the rows are swapped, each shows the check of its contact.
        listAdapter.getFilter().filter(newText, count -> listAdapter.showChecks(listView));
        return true;
    }
}

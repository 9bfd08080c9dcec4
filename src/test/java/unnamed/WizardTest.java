/*
 * Drives the contacts export and import wizard the way a user would. A menu item on the main
 * activity starts it, a grid picks the destination or source, a list picks contacts, and a review
 * page runs the job and reports its status. Helpers read the current page fragment from the
 * wizard's pager, tap list rows by position and press Next, waiting after each step. The main
 * activity and the intent it started are kept in fields, so a test can later hand the wizard's
 * result back and check what the main screen does with it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.ui.activity.ExportContactsActivity;
import com.ixvonix.simmgr.ui.activity.MainActivity;
import com.ixvonix.simmgr.view.NoTouchViewPager;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WizardTest extends AppTestBase {
    /**
     * Set by openFromMenu and read at the end of tests that hand the wizard's result back to the
     * main activity.
     */
    private MainActivity main;
    private Intent wizardIntent;

    /** Opens the wizard from the contacts screen's menu item, as a user does. */
    private ExportContactsActivity openFromMenu(int menuItem) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        // Robolectric records the intent the menu item starts instead of launching it, so the
        // wizard is built from that same intent.
        shadowOf(main).clickMenuItem(menuItem);
        wizardIntent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ExportContactsActivity.class, wizardIntent).setup().get();
    }

    private static Fragment page(ExportContactsActivity wizard) {
        NoTouchViewPager pager = wizard.findViewById(R.id.wizard_container);
        // Returns the adapter's item at the pager's current index, so it follows the wizard as its
        // page changes.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static void tap(AbsListView list, int position) {
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one. The row must already be laid out, or child is null.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick runs the list's item click listener, as a real tap would.
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
        waitUntil(() -> true);
    }

    private static Button next(Activity wizard) {
        return wizard.findViewById(R.id.wizard_button_next);
    }

    private static void clickNext(Activity wizard) {
        next(wizard).performClick();
        waitUntil(() -> true);
    }

    /**
     * Runs the export wizard to the destination at this grid position with these rows checked,
     * and Carol too, checked under a search for her, when carolUnderSearch is set.
     */
    private ExportContactsActivity export(int destination, boolean carolUnderSearch, int... rows) {
        // Inserted in this order, the contacts appear as Alice, Bob and Carol at rows 0, 1 and 2,
        // which is what the tests' row numbers select.
        addSimContact("Alice", "5550001");
        addSimContact("Bob", "5550002");
        addSimContact("Carol", "5550003");
        ExportContactsActivity wizard = openFromMenu(R.id.action_export);
        waitUntil(() -> page(wizard).getView() != null);
        // Next stays disabled until a destination is tapped in the grid. The tests use position 0
        // for the phone, 1 for an XML file and 3 for a CSV file.
        assertFalse(next(wizard).isEnabled());
        tap(page(wizard).getView().findViewById(R.id.grid_view), destination);
        assertTrue(next(wizard).isEnabled());
        clickNext(wizard);

        AbsListView list = page(wizard).getView().findViewById(R.id.list_view);
        // Both counts are awaited because the adapter can hold three contacts before the three row
        // views exist, and tap needs the views.
        waitUntil(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        // On the contact page Next is disabled again until a contact is checked. Callers must
        // therefore check some row or Carol, or the later assertion that Next is enabled fails.
        assertFalse(next(wizard).isEnabled());
        for (int row : rows) {
            tap(list, row);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MenuItem search = ((Toolbar) wizard.findViewById(R.id.app_toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("car", false);
        // The query "car" leaves only Carol, so under the filter she is row 0.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        if (carolUnderSearch) {
            tap(list, 0);
        }
        search.collapseActionView();
        ((SearchView) search.getActionView()).setQuery("", false);
        // Clearing the query restores all three rows, and checks made under the filter must
        // survive this.
        waitUntil(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        assertTrue(next(wizard).isEnabled());
        clickNext(wizard);

        View review = page(wizard).getView();
        // The review count is the number of rows checked plus Carol if she was checked under the
        // search. For example, rows {1} with Carol gives "2".
        assertEquals(String.valueOf(rows.length + (carolUnderSearch ? 1 : 0)),
                ((TextView) review.findViewById(R.id.txtCount)).getText().toString());
        review.findViewById(R.id.btnBegin).performClick();
        TextView status = review.findViewById(R.id.txtStatus);
        // The status text is polled until the export reports completion. Once it is done, Next
        // reads FINISH and closes the wizard with RESULT_OK.
        waitUntil(() -> status.getText().toString().startsWith("Export Completed"));
        assertEquals("FINISH", next(wizard).getText().toString());
        clickNext(wizard);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        return wizard;
    }

    @Test
    public void exportWritesTheChosenContactsToAnXmlFile() throws Exception {
        ExportContactsActivity wizard = export(1, false, 0, 2);
        View review = page(wizard).getView();
        assertEquals("FILE", ((TextView) review.findViewById(R.id.txtTarget)).getText().toString());
        assertEquals("XML", ((TextView) review.findViewById(R.id.txtFormat)).getText().toString());
        File file = new File(Environment.getExternalStorageDirectory(), "SimContacts.xml");
        // The expected text is built by the same helper the app uses. This checks which contacts
        // were written and in what order, not the XML layout.
        assertEquals(SimContactStore.makeXMLContacts(Arrays.asList(new SimContact("Alice", "5550001"),
                new SimContact("Carol", "5550003"))), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The main activity receives the wizard's result as it would on return, before the tracker
        // log is searched for the export event.
        shadowOf(main).receiveResult(wizardIntent, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("&ea=Export")));
    }

    @Test
    public void aContactCheckedUnderASearchStaysCheckedWhenTheSearchCloses() throws Exception {
        // Row 1 is Bob, and Carol is checked under the search, so both must reach the CSV file,
        // Bob first.
        export(3, true, 1);
        File file = new File(Environment.getExternalStorageDirectory(), "SimContacts.csv");
        assertEquals(SimContactStore.makeCSVContacts(Arrays.asList(new SimContact("Bob", "5550002"),
                new SimContact("Carol", "5550003"))), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void exportToThePhoneAddsThePhoneContacts() {
        export(0, false, 1);
        // Only Bob is expected, so the phone holds no contacts before the export.
        assertEquals(Arrays.asList(new SimContact("Bob", "5550002")),
                ContactLookup.getPhoneContacts(SimManager.getInstance()));
    }

    @Test
    public void importReadsAPickedXmlFileIntoTheSimAndTheListReloads() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "backup.xml");
        Files.write(file.toPath(), SimContactStore.makeXMLContacts(Arrays.asList(new SimContact("Dave", "5550004"),
                new SimContact("Erin", "5550005"))).getBytes("UTF-8"));
        // A second file that is not XML sits beside the backup, so the picker's listing below must
        // show one entry, the XML file alone.
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "x".getBytes());
        ExportContactsActivity wizard = openFromMenu(R.id.action_import);
        waitUntil(() -> page(wizard).getView() != null);
        tap(page(wizard).getView().findViewById(R.id.grid_view), 1);
        clickNext(wizard);
        // Going back after choosing a source must clear that choice, so Next is disabled again
        // until the grid is tapped anew.
        wizard.findViewById(R.id.wizard_button_previous).performClick();
        waitUntil(() -> page(wizard) instanceof SourceSelectFragment && page(wizard).getView() != null);
        assertFalse(next(wizard).isEnabled());
        tap(page(wizard).getView().findViewById(R.id.grid_view), 1);
        clickNext(wizard);

        ImportContactSelectFragment step = (ImportContactSelectFragment) page(wizard);
        assertEquals("Open a .XML file to import",
                ((TextView) step.getView().findViewById(R.id.listEmptyText)).getText().toString());
        // Next stays disabled until a file is picked and a contact is checked.
        assertFalse(next(wizard).isEnabled());
        step.getView().findViewById(R.id.fab_fragment).performClick();
        // The button starts the picker for a result. The test builds the picker from the recorded
        // intent and returns its result to the wizard by hand.
        Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The picker's file list is taken as the first child of its content view.
        AbsListView files = (AbsListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, files.getCount());
        tap(files, 0);
        shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        AbsListView list = step.getView().findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        // Row 1 is Erin, the second contact in the file, so only she is imported.
        tap(list, 1);
        assertTrue(next(wizard).isEnabled());
        clickNext(wizard);

        View review = page(wizard).getView();
        assertEquals("FILE", ((TextView) review.findViewById(R.id.txtTarget)).getText().toString());
        assertEquals("XML", ((TextView) review.findViewById(R.id.txtFormat)).getText().toString());
        assertEquals("1", ((TextView) review.findViewById(R.id.txtCount)).getText().toString());
        review.findViewById(R.id.btnBegin).performClick();
        TextView status = review.findViewById(R.id.txtStatus);
        // The import's status is polled until it reads completed; then Next closes the wizard with
        // RESULT_OK.
        waitUntil(() -> status.getText().toString().equals("Import Completed"));
        clickNext(wizard);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());

        // Once the main activity receives RESULT_OK, its contacts list must reload from the SIM
        // and hold only Erin, since this test added no SIM contacts before.
        shadowOf(main).receiveResult(wizardIntent, Activity.RESULT_OK, null);
        SimContactListFragment contacts = (SimContactListFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.content);
        // The contacts field is filled asynchronously, so it is polled until it is set and has
        // exactly one entry.
        waitUntil(() -> contacts.contacts != null && contacts.contacts.size() == 1);
        assertEquals(new SimContact("Erin", "5550005"), contacts.contacts.get(0));
    }
}

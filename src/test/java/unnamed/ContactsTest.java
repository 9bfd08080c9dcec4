/*
 * Drives the SIM contact list in MainActivity end to end against the seeded phonebook provider.
 * open() waits for the list fragment to load. rows() turns the adapter into a string such as "[A
 * 1], Alice", so list content, section headers and counts can be compared in a single assertion.
 * The tests cover sorting, search, add and edit dialogs, deletion, select-all in action mode,
 * swipe gestures and phone-contact matching. Several checks read the provider through
 * SimContactStore to prove that a change was stored and not only shown on screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;
import com.ixvonix.simmgr.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTestBase {
    private MainActivity activity;

    /**
     * The wait covers both the background load of contacts and the creation of the search menu
     * item. After that, idleFor moves the looper clock 600 ms ahead so tasks the fragment posted
     * with a delay also run before the test continues.
     */
    private SimContactListFragment open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SimContactListFragment fragment = (SimContactListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.content);
        waitUntil(() -> fragment.contacts != null && fragment.searchItem != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return fragment;
    }

    private static String rows(SimContactListFragment fragment) {
        List<String> rows = new ArrayList<>();
        SimContactSectionAdapter adapter = fragment.adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A null item is a section header, shown as "[title count]", with the count looked up
            // by that title; any other item is shown by its name.
            rows.add(item == null ? "[" + adapter.getIndexer().getSectionTitle(adapter.getIndexer().getSectionForPosition(i))
                    + " " + adapter.getIndexer().getItemsCountForSection(adapter.getIndexer().getSectionTitle(
                    adapter.getIndexer().getSectionForPosition(i))) + "]" : ((SimContactEx) item).getName());
        }
        return String.join(", ", rows);
    }

    private List<SimContactEx> simContacts() {
        // This reads straight from the store, so the assertion checks what was persisted rather
        // than what the adapter shows.
        return new SimContactStore(SimManager.getInstance()).getSimContacts(false);
    }

    private AlertDialog clickFab(SimContactListFragment fragment) {
        fragment.fab.performClick();
        // The FAB opens either the add or the edit dialog; the latest dialog Robolectric saw is
        // taken to be that one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, String name, String number) {
        ((EditText) dialog.findViewById(R.id.input_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.input_number)).setText(number);
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs the work the button posts, such as dismissing the dialog and
        // starting the save.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSimContactsByNameInLetteredSectionsWithCounts() {
        // The contacts are inserted out of order and in mixed case. In the expected string, the
        // blank name comes first under a header whose title is a single space, which is why it
        // reads "[  1]" followed by an empty row. Bill sorts before bob, and the B header counts
        // 2.
        addSimContact("Carol", "5550003");
        addSimContact("bob", "5550002");
        addSimContact("Alice", "5550001");
        addSimContact("Bill", "5550004");
        addSimContact("", "5550005");
        SimContactListFragment fragment = open();
        assertEquals("[  1], , [A 1], Alice, [B 2], Bill, bob, [C 1], Carol", rows(fragment));
    }

    @Test
    public void searchFiltersByNameOrNumberAndCollapsingRestoresTheList() {
        addSimContact("Alice", "5550001");
        addSimContact("Bob", "5557777");
        SimContactListFragment fragment = open();
        fragment.searchItem.expandActionView();
        // "LIC" matches Alice only if the name match ignores case; "777" matches Bob through his
        // number. Filtering is asynchronous, so each check waits.
        fragment.searchView.setQuery("LIC", false);
        waitUntil(() -> rows(fragment).equals("[A 1], Alice"));
        fragment.searchView.setQuery("777", false);
        waitUntil(() -> rows(fragment).equals("[B 1], Bob"));
        fragment.searchItem.collapseActionView();
        waitUntil(() -> rows(fragment).equals("[A 1], Alice, [B 1], Bob"));
    }

    @Test
    public void addNeedsANameAndANumberOfSevenCharacters() {
        SimContactListFragment fragment = open();
        AlertDialog dialog = clickFab(fragment);
        // A six-character number leaves OK disabled and the seven-character one enables it, so
        // seven is the shortest number accepted.
        type(dialog, "Dave", "555123");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        type(dialog, "Dave", "5551234");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> rows(fragment).equals("[D 1], Dave"));
    }

    @Test
    public void editingTheOneCheckedContactStoresTheChange() {
        addSimContact("Alice", "5550001");
        addSimContact("Bob", "5550002");
        SimContactListFragment fragment = open();
        // The rows are 0 "[A 1]", 1 Alice, 2 "[B 1]", 3 Bob, so position 3 checks Bob; with
        // exactly one row checked, the FAB opens the edit dialog filled in with his details.
        fragment.listView.setItemChecked(3, true);
        assertEquals(SimContactListFragment.POS_SINGLE, fragment.selectionState);
        AlertDialog dialog = clickFab(fragment);
        assertEquals("Bob", ((EditText) dialog.findViewById(R.id.input_name)).getText().toString());
        // OK stays disabled while the fields still hold the unchanged contact.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        type(dialog, "Robert", "5550002");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> rows(fragment).equals("[A 1], Alice, [R 1], Robert"));
        // The count stays at 2, which shows that editing replaced Bob instead of adding Robert
        // next to him.
        assertEquals(2, simContacts().size());
    }

    @Test
    public void deleteRemovesTheCheckedContactsOnlyAfterYes() {
        addSimContact("Alice", "5550001");
        addSimContact("Bob", "5550002");
        addSimContact("Carol", "5550003");
        SimContactListFragment fragment = open();
        // With three contacts the rows are 0 "[A]", 1 Alice, 2 "[B]", 3 Bob, 4 "[C]", 5 Carol.
        fragment.listView.setItemChecked(1, true);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_delete));
        // Answering No must leave all three contacts in the store.
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, simContacts().size());

        fragment.listView.setItemChecked(1, true);
        // Alice at row 1 and Carol at row 5 are checked for the second delete, so only Bob is left
        // after Yes.
        fragment.listView.setItemChecked(5, true);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_delete));
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> rows(fragment).equals("[B 1], Bob"));
        assertEquals(1, simContacts().size());
    }

    @Test
    public void selectAllChecksEveryContactButNoHeader() {
        addSimContact("Alice", "5550001");
        addSimContact("Bob", "5550002");
        SimContactListFragment fragment = open();
        // Checking one row starts the action mode whose menu the test then uses.
        fragment.listView.setItemChecked(1, true);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_select_all));
        // Only the contact rows 1 and 3 end up checked, not the headers at 0 and 2, and the
        // select-all item is hidden once everything is selected.
        assertEquals(2, fragment.listView.getCheckedItemCount());
        assertTrue(fragment.listView.isItemChecked(3));
        assertFalse(fragment.actionMode.getMenu().findItem(R.id.action_select_all).isVisible());
    }

    private void swipe(ListView list, int row, float fromX, float toX) {
        // The row index is a child index among the visible views; it matches the adapter position
        // only while the list is scrolled to the top, as it is after open().
        float y = list.getChildAt(row).getTop() + list.getChildAt(row).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Down and up events 100 ms apart at the same height make a horizontal swipe from fromX to
        // toX.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void swipeRightCallsAndLeftTextsWhileTheSettingIsOn() {
        // commit() writes the preference synchronously, before the activity reads it.
        SimManager.getPreferences().edit().putBoolean("mod_cont_swipe_to_call", true).commit();
        addSimContact("Alice", "5550001");
        SimContactListFragment fragment = open();
        ListView list = fragment.listView;
        // A left-to-right swipe on Alice must start ACTION_CALL with "tel:5550001", and a
        // right-to-left swipe must start an activity for "sms:5550001".
        swipe(list, 1, 10, list.getWidth() - 10);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550001", call.getDataString());
        swipe(list, 1, list.getWidth() - 10, 10);
        assertEquals("sms:5550001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void swipeDoesNothingWhileTheSettingIsOff() {
        addSimContact("Alice", "5550001");
        SimContactListFragment fragment = open();
        swipe(fragment.listView, 1, 10, fragment.listView.getWidth() - 10);
        // With the preference never set, a swipe must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resolvingMarksTheContactsThePhoneAlsoHas() throws Exception {
        SimManager.getPreferences().edit().putBoolean("mod_cont_auto_resolve", true).commit();
        // The phone copy holds "555-0001" with a dash, and the SIM's "5550001" is still expected
        // to be marked as a phone contact.
        ContactLookup.addPhoneContact(SimManager.getInstance(), new SimContact("Alice", "555-0001"));
        addSimContact("Alice", "5550001");
        addSimContact("Bob", "5550002");
        SimContactListFragment fragment = open();
        // Item 1 is Alice and item 3 is Bob, because the headers sit at positions 0 and 2.
        assertTrue(((SimContactEx) fragment.adapter.getItem(1)).isPhoneContact());
        assertFalse(((SimContactEx) fragment.adapter.getItem(3)).isPhoneContact());
    }
}

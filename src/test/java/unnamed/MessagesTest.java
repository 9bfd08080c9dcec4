/*
 * Drives the SIM messages tab of the main activity under Robolectric. Helpers insert messages with
 * fixed timestamps, open the tab and wait for its adapter to load, then flatten the sectioned list
 * into one string that can be compared. Each test seeds the same four messages across three days.
 * The tests then check the date-grouped order and the formats chosen in preferences, search by
 * address, deletion that waits for a confirmation dialog, and select-all in the action mode.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimMessage;
import com.ixvonix.simmgr.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestBase {

    /**
     * Builds a timestamp at minute 5 of the given day and hour in a fixed month and year, then
     * inserts the row under the SIM SMS URI through the test base's messages object.
     */
    private void addSimMessage(String address, String body, int day, int hour) {
        Calendar date = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, so only the values set
        // below count and each row's printed time is exactly hour:05.
        date.clear();
        date.set(2026, Calendar.MARCH, day, hour, 5);
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date.getTimeInMillis());
        messages.insert(IccSmsContract.smsIccUri, values);
    }

    /**
     * Seeds one message on day 1, two on day 2 and one on day 3, so the list has three sections
     * and seven rows, which later counts rely on. The first and third messages share a sender, as
     * do the second and fourth.
     */
    private void addThreeDays() {
        addSimMessage("+15550001", "first", 1, 9);
        addSimMessage("+15550002", "second", 2, 14);
        addSimMessage("+15550001", "third", 2, 20);
        addSimMessage("+15550002", "fourth", 3, 8);
    }

    private SimSmsFragment open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the tab replaces the content fragment, so the fragment is looked up only once
        // it has become the messages fragment.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SimSmsFragment);
        SimSmsFragment fragment = (SimSmsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The data arrives after the fragment does. Idling the main looper 100 ms more, with the
        // clock moved ahead, lets posted UI work such as the toolbar menu run.
        waitUntil(() -> fragment.adapter.getData() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return fragment;
    }

    private static MenuItem searchItem(SimSmsFragment fragment) {
        return ((Toolbar) fragment.getActivity().findViewById(R.id.app_toolbar)).getMenu().findItem(R.id.action_search);
    }

    /**
     * Flattens the adapter into one string. A null item is a section header, shown as its title
     * and item count; any other item is shown as its body and time.
     */
    private static String rows(SimSmsFragment fragment) {
        List<String> rows = new ArrayList<>();
        SimMessageSectionAdapter adapter = fragment.adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            SimMessage message = (SimMessage) adapter.getItem(i);
            if (message == null) {
                // The header's title is found from its section index and is then used as the key
                // for its item count.
                String title = adapter.getIndexer().getSectionTitle(adapter.getIndexer().getSectionForPosition(i));
                rows.add("[" + title + " " + adapter.getIndexer().getItemsCountForSection(title) + "]");
            } else {
                rows.add(message.getBody() + " " + message.getTime());
            }
        }
        return String.join(", ", rows);
    }

    @Test
    public void listsTheSimMessagesNewestFirstByDateInTheChosenFormats() {
        // commit() writes the preferences synchronously, so they are in place before the list is
        // built. With these values, headers are day-first and dot-separated and times are 24-hour.
        // Day 2 lists the 20:05 message before the 14:05 one, so messages are newest first inside
        // a day as well.
        SimManager.getPreferences().edit().putString("mod_msg_date_format", "2")
                .putString("mod_msg_date_sep", "1").putString("mod_msg_time_format", "1").commit();
        addThreeDays();
        SimSmsFragment fragment = open();
        assertEquals("[03.Mar.2026 1], fourth 08:05, [02.Mar.2026 2], third 20:05, second 14:05,"
                + " [01.Mar.2026 1], first 09:05", rows(fragment));
    }

    @Test
    public void searchFiltersByAddress() {
        addThreeDays();
        SimSmsFragment fragment = open();
        assertTrue(searchItem(fragment).isVisible());
        // The query matches only the sender of the second and fourth messages. Day 1 drops out
        // because it has no match. With the default preferences, headers are year-first with
        // dashes and times are 12-hour.
        fragment.searchView.setQuery("0002", false);
        waitUntil(() -> rows(fragment).equals("[2026-Mar-03 1], fourth 08:05 AM, [2026-Mar-02 1], second 02:05 PM"));
        fragment.searchView.setQuery("", false);
        // Clearing the query brings back all seven rows: four messages and three headers.
        waitUntil(() -> fragment.adapter.getCount() == 7);
    }

    @Test
    public void deleteRemovesTheCheckedMessagesOnlyAfterYes() {
        addThreeDays();
        SimSmsFragment fragment = open();
        // Position 0 is the day 3 header, so position 1 is the message "fourth". The action mode
        // is read only after a row has been checked.
        fragment.getListView().setItemChecked(1, true);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The condition always holds, so this returns at waitUntil's first check.
        waitUntil(() -> true);
        assertEquals(4, new MessageCounter(SimManager.getInstance()).getCount());
        assertTrue(searchItem(fragment).isVisible());

        fragment.getListView().setItemChecked(1, true);
        // Position 3 is "third", under the day 2 header at position 2. Deleting it and "fourth"
        // empties day 3 and leaves one message in each remaining day, so four rows.
        fragment.getListView().setItemChecked(3, true);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> fragment.adapter.getCount() == 4);
        assertEquals("[2026-Mar-02 1], second 02:05 PM, [2026-Mar-01 1], first 09:05 AM", rows(fragment));
        assertEquals(2, new MessageCounter(SimManager.getInstance()).getCount());
    }

    @Test
    public void selectAllChecksEveryMessage() {
        addThreeDays();
        SimSmsFragment fragment = open();
        fragment.getListView().setItemChecked(1, true);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_select_all));
        // Only the four messages count as checked, not the three headers, and the select-all item
        // hides once everything is checked.
        assertEquals(4, fragment.getListView().getCheckedItemCount());
        assertFalse(fragment.actionMode.getMenu().findItem(R.id.action_select_all).isVisible());
    }
}

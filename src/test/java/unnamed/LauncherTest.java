/*
 * Launches MainActivity and checks what each of its four tabs shows. The contacts and messages
 * tabs show their empty-list text, because the providers start empty. The info tab is expected to
 * hold views from all of its sections at once, and the settings tab must show the date-format
 * preference with its default summary.
 */
package unnamed;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LauncherTest extends AppTestBase {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void selectTab(MainActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        // One looper pass lets the tab switch carry out its fragment transaction.
        waitUntil(() -> true);
    }

    @Test
    public void startsOnTheContactsScreenWithItsEmptyText() {
        MainActivity activity = launch();
        // The empty text is compared inside waitUntil because it can appear only after the
        // background load has finished.
        waitUntil(() -> "You don't have any contacts on SIM Card".equals(
                ((TextView) activity.findViewById(R.id.listEmptyText)).getText().toString()));
    }

    @Test
    public void messagesTabShowsTheSimMessagesScreen() {
        MainActivity activity = launch();
        selectTab(activity, 1);
        waitUntil(() -> "You don't have any messages on SIM Card".equals(
                ((TextView) activity.findViewById(R.id.listEmptyText)).getText().toString()));
    }

    @Test
    public void infoTabShowsSimNetworkAndPhoneTogether() {
        MainActivity activity = launch();
        selectTab(activity, 2);
        // The three views come from different parts of the info screen, so finding all of them
        // shows the parts are present together.
        assertNotNull(activity.findViewById(R.id.txtContactsCount));
        assertNotNull(activity.findViewById(R.id.chartNetworkSignal));
        assertNotNull(activity.findViewById(R.id.txtCpu1));
    }

    @Test
    public void settingsTabShowsTheSettings() {
        MainActivity activity = launch();
        selectTab(activity, 3);
        // The settings fragment is looked up through the framework getFragmentManager, not the
        // support one, under R.id.settings; with nothing stored, the date format summary shows
        // "yyyy-MMM-dd".
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings);
        assertEquals("yyyy-MMM-dd", settings.findPreference("mod_msg_date_format").getSummary().toString());
    }
}

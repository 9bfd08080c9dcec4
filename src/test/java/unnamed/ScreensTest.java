/*
 * Covers the parts of the app outside the main lists, each test building its own component under
 * Robolectric. The settings tab writes a preference that the message date pattern then reads back.
 * The daydream service is given a window by hand and fills in battery and date from a sticky
 * broadcast. The power and network receivers turn broadcasts into bus events, which a subscriber
 * collects. An unpaid app adds an ad banner to a screen's footer and logs that screen to the
 * tracker.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.service.dreams.DreamService;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.internal.policy.PhoneWindow;
import com.google.android.gms.ads.AdView;
import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.daydream.MyDreamService;
import com.ixvonix.simmgr.event.bus.PowerChangeEvent;
import com.ixvonix.simmgr.event.receiver.NetworkChangeReceiver;
import com.ixvonix.simmgr.event.receiver.PowerStatusReceiver;
import com.ixvonix.simmgr.ui.activity.EditContactActivity;
import com.ixvonix.simmgr.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, the daydream, the receivers, ads and analytics. */
public class ScreensTest extends AppTestBase {

    public static class Catcher {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(PowerChangeEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(IntEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aChangedSettingShowsItsValueAndReachesTheMessageFormats() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.settings) != null);
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings);
        ListPreference separator = (ListPreference) settings.findPreference("mod_msg_date_sep");
        // Separator 1 gives the dot summary, and the date pattern keeps its default year-first
        // order with only the separator changed.
        separator.setValue("1");
        assertEquals("Dot ( . )", separator.getSummary().toString());
        assertEquals("yyyy.MMM.dd", MessagePrefs.getMessageDateFormat());
    }

    @Test
    public void theDaydreamShowsTheDateAndTheLiveBattery() throws Exception {
        MyDreamService dream = Robolectric.buildService(MyDreamService.class).create().get();
        // The host gives a dream its window before attaching it.
        Field window = DreamService.class.getDeclaredField("mWindow");
        // mWindow is private in DreamService. A dream's findViewById goes through this window, so
        // without it the lookups below would fail.
        window.setAccessible(true);
        Window dreamWindow = new PhoneWindow(dream);
        dreamWindow.setWindowManager((WindowManager) dream.getSystemService(Context.WINDOW_SERVICE), null, "dream");
        window.set(dream, dreamWindow);
        // Adding the decor view to the window manager attaches the window's views, as a real host
        // would.
        dreamWindow.getWindowManager().addView(dreamWindow.getDecorView(), dreamWindow.getAttributes());
        // Sent as sticky before attaching, so a battery receiver registered later still gets this
        // intent at once. The expected temperature and voltage come from the intent that InfoTest
        // builds.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(InfoTest.battery(85, 0));
        dream.onAttachedToWindow();
        waitUntil(() -> true);
        assertEquals("85%", ((TextView) dream.findViewById(R.id.txtBattery0)).getText().toString());
        assertEquals("31.2 °C  4.1V", ((TextView) dream.findViewById(R.id.txtBattery1)).getText().toString());
        assertFalse(((TextView) dream.findViewById(R.id.txtDate)).getText().toString().isEmpty());
        dream.onDestroy();
    }

    @Test
    public void batteryAndConnectivityBroadcastsBecomeEventsOnTheBus() {
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            PowerStatusReceiver power = new PowerStatusReceiver();
            power.onReceive(RuntimeEnvironment.getApplication(), InfoTest.battery(55, 0));
            power.onReceive(RuntimeEnvironment.getApplication(), InfoTest.battery(95, 1));
            new NetworkChangeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            // Events arrive in the order the broadcasts were sent: the two battery readings first,
            // then the connectivity change as an IntEvent.
            assertEquals("Li-ion;55;THREE;BATTERY;31.2C;4.1V", catcher.events.get(0).toString());
            // While plugged in, the bar count stays that of the last reading on battery.
            assertEquals("Li-ion;95;THREE;AC;31.2C;4.1V", catcher.events.get(1).toString());
            assertTrue(catcher.events.get(2) instanceof IntEvent);
        } finally {
            // The default bus is process-wide, so the catcher is unregistered even after a failed
            // assertion, which keeps it from seeing other tests' events.
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void anUnpaidAppShowsTheBannerAndTracksItsScreens() {
        EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class).setup().get();
        ViewGroup footer = activity.findViewById(R.id.content_footer);
        // The banner is expected as the footer's last child.
        assertTrue(footer.getChildAt(footer.getChildCount() - 1) instanceof AdView);
        assertFalse(SimManager.isSuper());
        // The tracker log must hold a screen hit carrying this screen's name.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .anyMatch(log -> log.msg.contains("&cd=AddContact Activity")));
    }
}

/*
 * Tests the info tab of MainActivity. Each test opens tab 2 and feeds the screen fake system
 * state: provider rows, battery broadcasts, connectivity and Wi-Fi shadows, or a signal strength
 * set on the telephony shadow. It then checks the text and icons shown. waitUntil(() -> true)
 * gives exactly one main-looper pass, so broadcast receivers and listeners run before the
 * assertions. The last test checks that pausing the activity unregisters its phone-state listener.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.support.design.widget.TabLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends AppTestBase {
    private MainActivity activity;

    /**
     * The info layout is only known to be inflated once txtCpu1 exists; the controller is returned
     * so a test can drive the lifecycle further, for example by pausing.
     */
    private ActivityController<MainActivity> openInfo() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        waitUntil(() -> activity.findViewById(R.id.txtCpu1) != null);
        return controller;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Temperature 312 and voltage 4123 are the raw extras; the screen shows them as 31.2C and
     * 4.1V, that is 312 / 10 and 4123 / 1000 to one decimal.
     */
    static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_PRESENT, true);
    }

    private void assertBatteryIcon(int drawable, int color) {
        ImageView icon = activity.findViewById(R.id.imgBattery);
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The check relies on PorterDuffColorFilter equality: the same colour with SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(activity.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP),
                icon.getColorFilter());
    }

    @Test
    public void countsTheContactsAndMessagesOnTheSim() {
        addSimContact("Alice", "5550001");
        addSimContact("Bob", "5550002");
        ContentValues message = new ContentValues();
        message.put("address", "+15550001");
        message.put("date", 0L);
        // One message row is enough for the count; the counts are shown padded to three
        // characters, as in "  2" and "  1".
        messages.insert(IccSmsContract.smsIccUri, message);
        openInfo();
        waitUntil(() -> text(R.id.txtContactsCount).equals("  2") && text(R.id.txtMessagesCount).equals("  1"));
    }

    @Test
    public void batteryFiguresIconAndColourFollowTheBroadcasts() {
        openInfo();
        activity.sendBroadcast(battery(15, 0));
        waitUntil(() -> true);
        assertEquals("15%  31.2C  4.1V", text(R.id.txtBattery0));
        assertEquals("Li-ion", text(R.id.txtBattery1));
        // At 15% and unplugged, the icon is ic_battery_0_1 with battery colour 1, and at 55% it is
        // ic_battery_0_3 with colour 3. At 95% on USB the USB icon and charging colour take over
        // from the level icon.
        assertBatteryIcon(R.drawable.ic_battery_0_1, R.color.md_color_battery_1);
        activity.sendBroadcast(battery(55, 0));
        waitUntil(() -> true);
        assertBatteryIcon(R.drawable.ic_battery_0_3, R.color.md_color_battery_3);
        activity.sendBroadcast(battery(95, BatteryManager.BATTERY_PLUGGED_USB));
        waitUntil(() -> true);
        assertBatteryIcon(R.drawable.ic_battery_usb, R.color.md_color_charging_usb);
    }

    @Test
    public void wifiShowsItsNameSpeedAndAddress() throws Exception {
        openInfo();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> text(R.id.txtWifiIP).equals("192.168.1.20"));
        // The SSID is shown in double quotes, followed by the link speed in Mbps.
        assertEquals("\"HomeNet\" @ 72 Mbps", text(R.id.txtWifiSSID));
    }

    @Test
    public void aTapOnTheSignalSwitchesBetweenPercentAsuAndDbm() {
        openInfo();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // An RSSI of -75 dBm gives the expected "  19 ASU" through the GSM relation ASU = (dBm +
        // 113) / 2, that is (-75 + 113) / 2 = 19. The percent text is recorded first, since the
        // third tap must bring it back.
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build())).build());
        waitUntil(() -> true);
        String percent = text(R.id.txtSignalStrength) + text(R.id.txtSignalUnit);
        activity.findViewById(R.id.signalBarLayout).performClick();
        assertEquals("  19 ASU", text(R.id.txtSignalStrength) + text(R.id.txtSignalUnit));
        activity.findViewById(R.id.signalBarLayout).performClick();
        assertEquals(" -75 dBm", text(R.id.txtSignalStrength) + text(R.id.txtSignalUnit));
        activity.findViewById(R.id.signalBarLayout).performClick();
        assertEquals(percent, text(R.id.txtSignalStrength) + text(R.id.txtSignalUnit));
    }

    @Test
    public void aPausedNetworkScreenStopsListeningToThePhone() throws Exception {
        openInfo().pause();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's listener lookup is not public, so it is reached through reflection; an
        // empty result means no listener for signal strengths is left after pause.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        assertFalse(((Iterable<?>) listeners.invoke(shadowOf(telephony), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS))
                .iterator().hasNext());
    }
}

/*
 * Shows a non-interactive, full-screen daydream with the current date and live battery readings.
 * The layout views are looked up when the window attaches, and a PowerStatusReceiver is registered
 * at the same point for battery-change broadcasts. That receiver turns each broadcast into a
 * PowerChangeEvent on the default EventBus, and this service subscribes to the bus from onCreate
 * until onDestroy. onPowerChangeEvent formats the readings into coloured spans and picks the
 * battery icon. Both registrations are undone in onDestroy.
 */
package com.ixvonix.simmgr.daydream;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.dreams.DreamService;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.event.bus.PowerChangeEvent;
import com.ixvonix.simmgr.event.receiver.PowerStatusReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MyDreamService extends DreamService {
    private static final String logTag = MyDreamService.class.getSimpleName();
    private final EventBus eventBus = EventBus.getDefault();
    private LinearLayout baseContainer;
    private TextView percentText;
    private TextView temperatureVoltageText;
    private TextView dateText;
    private ImageView batteryIcon;
    private String datePattern = "EEE dd MMM yyyy";
    /**
     * Uses the default locale: abbreviated weekday, two-digit day, abbreviated month and
     * four-digit year. The result is upper-cased before display.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
    /**
     * One receiver instance is kept so that onDestroy unregisters the same object that
     * onAttachedToWindow registered.
     */
    private PowerStatusReceiver batteryReceiver = new PowerStatusReceiver();

    private boolean enabled = true;

    public void onWindowFocusChanged(boolean isVisible) {
        super.onWindowFocusChanged(isVisible);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Non-interactive: as DreamService defines it, any touch ends the dream instead of
        // reaching the views.
        setInteractive(false);
        setFullscreen(true);
        // The layout must be set before the findViewById lookups below and before the receiver is
        // registered, because battery events write into these views.
        setContentView(R.layout.daydream_layout);

        baseContainer = (LinearLayout) this.findViewById(R.id.base_container);

        percentText = (TextView) this.findViewById(R.id.txtBattery0);
        temperatureVoltageText = (TextView) this.findViewById(R.id.txtBattery1);
        batteryIcon = (ImageView) this.findViewById(R.id.imgBattery);

        dateText = (TextView) this.findViewById(R.id.txtDate);

        System.out.println(logTag + " :: " + dateFormat.format(new Date()).toUpperCase());

        // Set once on attach; nothing here refreshes it while the dream runs.
        dateText.setText(dateFormat.format(new Date()).toUpperCase());

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering and the texts fill in without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void onCreate() {
        super.onCreate();
        // Subscribes to PowerChangeEvent posts; the handler writes into the view fields assigned
        // in onAttachedToWindow.
        eventBus.register(this);
    }

    public void onDreamingStarted() {
        super.onDreamingStarted();
        SimManager.getInstance().trackScreenView("Day Dream");
    }

    public void onDreamingStopped() {
        super.onDreamingStopped();
    }

    public void onDestroy() {
        super.onDestroy();

        // Removes both the bus subscription and the broadcast receiver, so no further battery
        // events reach this service after it is destroyed.
        eventBus.unregister(this);

        unregisterReceiver(batteryReceiver);
    }

    @Subscribe
    public void onPowerChangeEvent(PowerChangeEvent p) {
        String temperature = String.format("%.1f \u00b0C", p.getTemperature());
        String voltage = String.format("%.1fV", p.getVoltage());
        String percentage = String.format("%d%%", p.getPercentage());
        final Spannable percentSpan = new SpannableString(percentage);
        final Spannable voltageSpan = new SpannableString(voltage);
        final Spannable temperatureSpan = new SpannableString(temperature);

        temperatureSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.md_orange_a700)),
                0, temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voltageSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.md_red_a400)),
                0, voltage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shrinks only the last character, the "V", to 70% size; for "87%" the span below shrinks
        // just the "%" to half size.
        voltageSpan.setSpan(new RelativeSizeSpan(0.7f), voltageSpan.length() - 1, voltageSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        percentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.md_grey_200)),
                0, percentage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        percentSpan.setSpan(new RelativeSizeSpan(0.5f), percentage.length() - 1, percentage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        percentText.setText(percentSpan);
        // Temperature and voltage share one TextView, separated by two spaces, and each keeps its
        // own colour span.
        temperatureVoltageText.setText(TextUtils.concat(temperatureSpan, "  ", voltageSpan));

        // Picks the bar icon and tint. The five bar counts are set by PowerStatusReceiver in steps
        // of 20 percent.
        switch (p.getBarCount()) {
            case ONE:
                batteryIcon.setImageResource(R.drawable.ic_battery_0_1);
                batteryIcon.setColorFilter(getResources().getColor(R.color.md_color_battery_1));
                break;
            case TWO:
                batteryIcon.setImageResource(R.drawable.ic_battery_0_2);
                batteryIcon.setColorFilter(getResources().getColor(R.color.md_color_battery_2));
                break;
            case THREE:
                batteryIcon.setImageResource(R.drawable.ic_battery_0_3);
                batteryIcon.setColorFilter(getResources().getColor(R.color.md_color_battery_3));
                break;
            case FOUR:
                batteryIcon.setImageResource(R.drawable.ic_battery_0_4);
                batteryIcon.setColorFilter(getResources().getColor(R.color.md_color_battery_4));
                break;
            case FIVE:
                batteryIcon.setImageResource(R.drawable.ic_battery_0_5);
                batteryIcon.setColorFilter(getResources().getColor(R.color.md_color_battery_5));
                break;
        }
        // Runs after the bar switch, so on AC, USB or wireless power its icon and tint replace the
        // bar icon. BATTERY matches no case and leaves the bar icon shown.
        switch (p.getPowerSource()) {
            case AC:
                batteryIcon.setImageResource(R.drawable.ic_battery_ac);
                batteryIcon.setColorFilter(getResources().getColor(R.color.md_color_charging_ac));
                break;
            case USB:
                batteryIcon.setImageResource(R.drawable.ic_battery_usb);
                batteryIcon.setColorFilter(getResources().getColor(R.color.md_color_charging_usb));
                break;
            case WIRELESS:
                batteryIcon.setImageResource(R.drawable.ic_battery_wireless);
                batteryIcon.setColorFilter(getResources().getColor(R.color.md_color_charging_wireless));
                break;
        }
    }
}

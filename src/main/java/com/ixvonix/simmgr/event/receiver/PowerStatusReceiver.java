/*
 * Turns battery-change broadcasts into PowerChangeEvents on the default EventBus. Each onReceive
 * reads level, plug state, technology, temperature and voltage into instance fields. It then
 * derives a five-step bar count and a power source, and posts a new event built from those fields.
 * The fields persist between broadcasts, so toString reports the last state received.
 */
package com.ixvonix.simmgr.event.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.ixvonix.simmgr.event.bus.PowerChangeEvent;

import org.greenrobot.eventbus.EventBus;


public class PowerStatusReceiver extends BroadcastReceiver {
    private final EventBus eventBus = EventBus.getDefault();

    /**
     * Only updated while on battery; while plugged in, events carry the count from the last
     * unplugged broadcast, or ONE if none has arrived yet.
     */
    private BATTERY_BAR_COUNT barCount = BATTERY_BAR_COUNT.ONE;
    private POWER_SOURCE powerSource = POWER_SOURCE.BATTERY;
    private int temperature;
    private int voltage;
    private String technology;
    private int level;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

        // plugged=0 - Battery
        // plugged=1 - AC
        // plugged=2 - USB
        // plugged=4 - Wireless

        if (plugged == 0) {
            // Buckets of 20: for example, 20 gives ONE, 45 gives THREE and 100 gives FIVE. A level
            // above 100 matches no bucket and keeps the previous count.
            if (level <= 20) {
                barCount = BATTERY_BAR_COUNT.ONE;
            }
            if (level > 20 && level <= 40) {
                barCount = BATTERY_BAR_COUNT.TWO;
            }
            if (level > 40 && level <= 60) {
                barCount = BATTERY_BAR_COUNT.THREE;
            }
            if (level > 60 && level <= 80) {
                barCount = BATTERY_BAR_COUNT.FOUR;
            }
            if (level > 80 && level <= 100) {
                barCount = BATTERY_BAR_COUNT.FIVE;
            }
            powerSource = POWER_SOURCE.BATTERY;
        } else {
            // A plugged value other than these three constants leaves powerSource at its previous
            // value.
            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    powerSource = POWER_SOURCE.AC;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    powerSource = POWER_SOURCE.USB;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    powerSource = POWER_SOURCE.WIRELESS;
                    break;
            }
        }
        technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);

        // Stored as raw tenths of a degree and millivolts; PowerChangeEvent does the unit
        // conversion.
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        PowerChangeEvent powerChangeEvent = new PowerChangeEvent(technology, level, barCount, powerSource, temperature, voltage);
        eventBus.post(powerChangeEvent);
    }

    @Override
    public String toString() {
        return new PowerChangeEvent(technology, level, barCount, powerSource, temperature, voltage).toString();
    }

    public enum BATTERY_BAR_COUNT {
        ONE, TWO, THREE, FOUR, FIVE
    }

    public enum POWER_SOURCE {
        BATTERY, AC, USB, WIRELESS
    }
}

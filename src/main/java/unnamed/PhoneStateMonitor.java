package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.ixvonix.simmgr.event.bus.SignalChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the phone's signal and data connection callbacks into events on the default bus.
 */
public class PhoneStateMonitor extends PhoneStateListener {
    private final EventBus eventBus = EventBus.getDefault();

    /**
     * The GSM signal in ASU (0 to 31, 99 when unknown) is also given in dBm (-113 + 2 * ASU) and in
     * percent of 31.
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        int asu = signalStrength.getGsmSignalStrength();
        if (asu == 99) {
            asu = 0;
        }
        eventBus.post(new SignalChangeEvent(asu * 100 / 31, asu, -113 + 2 * asu));
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        eventBus.post(new DataConnectionEvent(getNetworkTypeName(networkType), getStateName(state)));
    }

    @Override
    public void onDataActivity(int direction) {
        eventBus.post(new DataActivityEvent(direction));
    }

    static String getStateName(int state) {
        switch (state) {
            case TelephonyManager.DATA_CONNECTED:
                return "connected";
            case TelephonyManager.DATA_CONNECTING:
                return "connecting";
            case TelephonyManager.DATA_SUSPENDED:
                return "suspended";
            default:
                return "disconnected";
        }
    }

    static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "NR";
            default:
                return "unknown";
        }
    }
}

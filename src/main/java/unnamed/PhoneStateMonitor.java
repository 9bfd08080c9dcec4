/*
 * Listens for telephony callbacks and converts each into an event object posted to the shared
 * default EventBus: signal strength becomes a percentage plus ASU and dBm, data connection state
 * and network type become readable names, and data activity is passed on as its raw direction
 * code.
 */
package unnamed;

import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.ixvonix.simmgr.event.bus.SignalChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Turns the phone's signal and data connection callbacks into events on the default bus.
 */
public class PhoneStateMonitor extends PhoneStateListener {
    /**
     * EventBus.getDefault gives the process-wide bus, so every subscriber registered on it gets
     * these events.
     */
    private final EventBus eventBus = EventBus.getDefault();

    /**
     * The signal of the phone's first cell: its level (0 to 4) as 0 to 100 percent, its ASU and its
     * dBm; all 0 while there is no cell.
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
        // Only the first cell is reported when the phone sees several.
        CellSignalStrength cell = cells.isEmpty() ? null : cells.get(0);
        // getLevel times 25 maps level 3 to 75 and level 4 to 100.
        eventBus.post(new SignalChangeEvent(signalStrength.getLevel() * 25,
                cell == null ? 0 : cell.getAsuLevel(), cell == null ? 0 : cell.getDbm()));
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        // Both codes are named here, so subscribers receive strings.
        eventBus.post(new DataConnectionEvent(getNetworkTypeName(networkType), getStateName(state)));
    }

    @Override
    public void onDataActivity(int direction) {
        eventBus.post(new DataActivityEvent(direction));
    }

    /**
     * Any value other than the three listed, including DATA_DISCONNECTED, falls to "disconnected".
     */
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
        // HSDPA, HSUPA and HSPA share one name; any type not listed, such as a CDMA one or
        // NETWORK_TYPE_UNKNOWN, gives "unknown".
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

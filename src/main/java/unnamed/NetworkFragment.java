/*
 * Shows the device's current network state: which link is active (Wi-Fi address, SSID and link
 * speed, or mobile data type and IP address) and the phone signal strength as text, a bar image
 * and a running chart. onViewCreated binds the views, builds the chart controller and calls
 * processNetwork once for the starting state. While resumed, the fragment is registered on the
 * default EventBus, on a connectivity broadcast receiver and on a PhoneStateListener, and its
 * @Subscribe methods refresh the views as events arrive. The last signal readings and the chosen
 * unit live in fields, so the tap handler and the signal handler render the same values.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.charts.LineChart;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.event.bus.SignalChangeEvent;
import com.ixvonix.simmgr.event.receiver.NetworkChangeReceiver;
import com.ixvonix.v7.widget.BarImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Network information fragment
 */
public class NetworkFragment extends Fragment {
    @SuppressWarnings("unused")
    private static final String TAG = NetworkFragment.class.getSimpleName();

    private LinearLayout signalBarLayout;
    private ViewFlipper viewFlipper;
    private TextView networkTypeView;
    private TextView ipAddressView;   // Data network IP address
    private TextView wifiSsidView;    // WiFi information
    private TextView wifiIpView;
    TextView signalUnitView;
    /**
     * Rewritten together with signalUnitView each time the unit or the reading changes, so the
     * number and its label always match.
     */
    TextView signalStrengthView;      // Phone signal information
    private BarImageView signalBars;
    private LineChart signalChart;

    /**
     * Set in onViewCreated and used by onResume and onPause to start and stop the listener, so it
     * must be assigned before the fragment resumes.
     */
    private TelephonyManager telephonyManager;

    // Plot controller
    private SignalChartController signalPlotter;

    private final EventBus eventBus = EventBus.getDefault();

    // Events => [
    //      android.net.conn.CONNECTIVITY_CHANGE,
    //      SignalStrength, DataActivity, DataConnection
    // ]
    private PhoneStateMonitor signalListener = new PhoneStateMonitor();
    /**
     * The same instance is passed to registerReceiver and unregisterReceiver, as Android requires;
     * unregistering a receiver that is not registered throws.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();

    // Phone unit
    int dbm, asu, percent;
    /**
     * Cycles PERCENT -> ASU -> DBM -> PERCENT on each tap. Until the first SignalChangeEvent
     * arrives, dbm, asu and percent are still 0, so a tap shows 0 in whatever unit is chosen.
     */
    SignalChangeEvent.StrengthUnit strengthUnit =
            SignalChangeEvent.StrengthUnit.PERCENT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sim_body_network, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        signalBarLayout = (LinearLayout) view.findViewById(R.id.signalBarLayout);
        telephonyManager = (TelephonyManager)
                getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Network status - top section
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        // The slide-in animation plays whenever processNetwork switches the displayed child
        // between the Wi-Fi and mobile panels.
        viewFlipper.setInAnimation(getContext(), R.anim.slide_in_up);

        // Data network status views
        networkTypeView = (TextView) view.findViewById(R.id.txtMoNetworkType);
        ipAddressView = (TextView) view.findViewById(R.id.txtMoIPAddress);
        // Wifi network status views
        wifiIpView = (TextView) view.findViewById(R.id.txtWifiIP);
        wifiSsidView = (TextView) view.findViewById(R.id.txtWifiSSID);
        // Phone signal strength views
        signalUnitView = (TextView) view.findViewById(R.id.txtSignalUnit);
        signalStrengthView = (TextView) view.findViewById(R.id.txtSignalStrength);
        signalBars = (BarImageView) view.findViewById(R.id.imgSignalBars);
        signalChart = (LineChart) view.findViewById(R.id.chartNetworkSignal);

        // Built here, after signalChart is found, because onSignalStrengthChanged calls it on
        // every reading once the fragment resumes.
        signalPlotter = new SignalChartController(getActivity(), signalChart);

        // Fills in the starting state, because connectivity events only arrive after onResume
        // registers the receiver and the bus.
        processNetwork();

        // Tap to switch the units of signal strength.
        signalBarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each case moves to the next unit and redraws from the stored readings. "%4d"
                // right-aligns to four characters, so dbm -95 shows as " -95" and asu 7 as "   7".
                switch (strengthUnit) {
                    case PERCENT:
                        strengthUnit = SignalChangeEvent.StrengthUnit.ASU;
                        signalStrengthView.setText(String.format("%4d", asu));
                        signalUnitView.setText(" ASU");
                        break;
                    case ASU:
                        strengthUnit = SignalChangeEvent.StrengthUnit.DBM;
                        signalStrengthView.setText(String.format("%4d", dbm));
                        signalUnitView.setText(" dBm");
                        break;
                    case DBM:
                        strengthUnit = SignalChangeEvent.StrengthUnit.PERCENT;
                        signalStrengthView.setText(String.format("%4d", percent));
                        signalUnitView.setText(" %");
                        break;
                }
            }
        });
    }

    // -------------------------- Network Data ----------------------------
    public void processNetwork() {
        // Show the status views first; hidden again if there is no active network.
        viewFlipper.setVisibility(View.VISIBLE);

        ConnectivityManager manager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which hides the whole status area below.
        NetworkInfo netInfo = manager.getActiveNetworkInfo();

        if (netInfo != null) {
            // Wi-Fi shows child 0 and mobile shows child 1. Any other network type leaves the
            // flipper visible on whichever child it last showed.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // -- Wifi ---------------------------------
                viewFlipper.setDisplayedChild(0);
                NetworkInfo wifi =
                        manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                WifiManager wifiMgr = (WifiManager)
                        getContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // The text views are only updated while Wi-Fi reports connected; otherwise they
                // keep their previous text.
                if (wifi.isConnected()) {
                    // WifiInfo gives the address as an int, and the helper turns it into display
                    // text.
                    wifiIpView.setText(BitmapUtils.getIPAddress(wifiInfo.getIpAddress()));
                    // WifiInfo reports link speed in Mbps, so the text reads as SSID, then "@",
                    // then the speed.
                    wifiSsidView.setText(wifiInfo.getSSID() + " @ "
                            + wifiInfo.getLinkSpeed() + " Mbps");
                }
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // -- Data --------------------------------
                viewFlipper.setDisplayedChild(1);
            }
        } else {
            // INVISIBLE keeps the flipper's layout space, so the views below do not shift when the
            // network drops.
            viewFlipper.setVisibility(View.INVISIBLE);
        }

    }

    // -------------------------- Lifecycle -------------------------------

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);

        // Network related changes: change in connectivity, data states and signal strength
        getContext().registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Each flag in the mask enables one kind of callback on signalListener. This fragment
        // reacts to data-connection and signal-strength changes through the bus.
        telephonyManager.listen(signalListener,
                (PhoneStateListener.LISTEN_SERVICE_STATE
                        | PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR
                        | PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR
                        | PhoneStateListener.LISTEN_CELL_LOCATION
                        | PhoneStateListener.LISTEN_CALL_STATE
                        | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                        | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                        | PhoneStateListener.LISTEN_DATA_ACTIVITY));
    }

    @Override
    public void onPause() {
        // Failures while stopping the listener are printed and swallowed, so the receiver and the
        // bus below are still unregistered.
        try {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getContext().unregisterReceiver(networkReceiver);

        eventBus.unregister(this);
        super.onPause();
    }

    // -------------------------- Event Subscription ----------------------

    @Subscribe
    public void onNetworkChanged(IntEvent ce) {
        // Request to retrieve network's details upon connection change
        processNetwork();
    }

    /**
     * State strings are compared case-insensitively. An "unknown" type clears the label.
     * "connected" fills in the address from InterfaceAddressUtils. "connecting", "suspended" and
     * any other state leave the address text as it was.
     */
    @Subscribe
    public void onDataStateChanged(DataConnectionEvent dce) {
        if (dce.getNetworkType().equalsIgnoreCase("unknown")) {
            networkTypeView.setText("");
        } else {
            networkTypeView.setText(dce.getNetworkType());
        }

        if (dce.getConnectionState().equalsIgnoreCase("disconnected")) {
            ipAddressView.setText("");
        } else if (dce.getConnectionState().equalsIgnoreCase("connected")) {
            ipAddressView.setText(InterfaceAddressUtils.getIPAddress(true));
        } else if (dce.getConnectionState().equalsIgnoreCase("connecting")) {
        } else if (dce.getConnectionState().equalsIgnoreCase("suspended")) {
        }
    }

    @Subscribe
    public void onDataActivityChanged(DataActivityEvent dae) {
    }

    /**
     * All three readings are stored so a later tap can switch units without waiting for the next
     * event. Only the selected unit is drawn as text.
     */
    @Subscribe
    public void onSignalStrengthChanged(SignalChangeEvent se) {
        // Obtain all 3 measurements from `SignalChangeEvent`
        percent = se.getPercent();
        asu = se.getAsu();
        dbm = se.getDbm();

        switch (strengthUnit) {
            case PERCENT:
                signalStrengthView.setText(String.format("%4d", percent));
                signalUnitView.setText(" %");
                break;
            case ASU:
                signalStrengthView.setText(String.format("%4d", asu));
                signalUnitView.setText(" ASU");
                break;
            case DBM:
                signalStrengthView.setText(String.format("%4d", dbm));
                signalUnitView.setText(" dBm");
                break;
        }

        // Add the rise and fall of signal here
        signalPlotter.addSignalPlot(percent);
        // The chart and the bars always take the percent value, whatever unit the text shows.
        signalBars.setPercent(percent);
    }

}

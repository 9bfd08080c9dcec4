/*
 * Maps each connectivity broadcast to an IntEvent on the default EventBus that carries the active
 * network's ConnectivityManager type constant. Only Wi-Fi, mobile, WiMAX, Bluetooth and mobile DUN
 * are passed through as themselves. No active network, or any other type, posts -1.
 */
package com.ixvonix.simmgr.event.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.IntEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final EventBus eventBus = EventBus.getDefault();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when there is no default network, which falls through every branch to the -1 event.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            eventBus.post(new IntEvent(ConnectivityManager.TYPE_WIFI));
        } else if (activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            eventBus.post(new IntEvent(ConnectivityManager.TYPE_MOBILE));
        } else if (activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX) {
            eventBus.post(new IntEvent(ConnectivityManager.TYPE_WIMAX));
        } else if (activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
            eventBus.post(new IntEvent(ConnectivityManager.TYPE_BLUETOOTH));
        } else if (activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_DUN) {
            eventBus.post(new IntEvent(ConnectivityManager.TYPE_MOBILE_DUN));
        } else {
            // Also reached for types not listed above, such as an Ethernet connection, so
            // subscribers see the same -1 as when no network is active.
            eventBus.post(new IntEvent(-1));
        }
    }
}

/*
 * Reports whether the device has an active or connecting network, using the current BaseActivity
 * instance as the context. It also declares a listener interface for network changes.
 */
package com.bm.main.ftl.core_activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a network; a screen may register a listener for changes. */
public class ConnectivityReceiver {
    /**
     * A static slot that a screen can fill; this class never calls it.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public static boolean isConnected() {
        // Needs a live BaseActivity instance to reach the system service.
        ConnectivityManager cm = (ConnectivityManager) BaseActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false; a connection still being set up counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}

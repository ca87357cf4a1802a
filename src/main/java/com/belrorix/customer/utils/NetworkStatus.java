package com.belrorix.customer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks over the active network of ConnectivityManager.
 */
public class NetworkStatus {

    private NetworkStatus() {
    }

    /**
     * True while the active network is connected or still connecting, which is enough for a
     * screen to go on and send its request.
     */
    public static boolean isConnectingToInternet(Context context) {
        // Connecting counts as online here, so a request may be sent before the link is fully up.
        NetworkInfo activeNetwork = activeNetworkInfo(context);
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * True only when the active network is connected; the no-internet dialog is shown and
     * dismissed on this.
     */
    public static boolean getConnectivityStatusBoolean(Context context) {
        NetworkInfo activeNetwork = activeNetworkInfo(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetworkInfo(Context context) {
        // A null context gives null here, so both public checks answer false instead of throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both come back as null, which both checks read
        // as offline.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
}

/*
 * Answers one online check for callers holding a Context, by asking the system connectivity
 * service for its active network.
 */
package com.ixlator.primarysorani;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

    /**
     * True when the device has an active, connected network.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so the null check comes first
        // and yields false.
        return info != null && info.isConnected();
    }
}

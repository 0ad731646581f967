/*
 * Answers whether the device has a connected network by asking the ConnectivityManager on each
 * call, so the answer follows the latest network state. It reports false both when no network is
 * active and when the active one is not connected.
 */
package com.velleren.user.soqia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetection {

    private final Context context;

    public ConnectionDetection(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

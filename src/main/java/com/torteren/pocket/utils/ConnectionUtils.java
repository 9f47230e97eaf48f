/*
 * Reports whether the device currently has a connected active network.
 */
package com.torteren.pocket.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

    /**
     * Held for as long as this object lives, so passing an activity keeps that activity in memory.
     */
    private Context context;

    public ConnectionUtils(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // There is no active network info in airplane mode or with no network, so the result is
        // false. Connected means a link exists, not that a given server can be reached.
        return netInfo != null && netInfo.isConnected();
    }
}

/*
 * Sorts the active network into three int codes using ConnectivityManager.
 */
package com.briberen.generalibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetModeUtil {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    private NetModeUtil() {
    }

    /**
     * Current network: NET_WIFI (1) for Wi-Fi or ethernet, NET_MOBILE (2) for any other connected
     * network, NET_NONE (0) when offline. Needs ACCESS_NETWORK_STATE.
     */
    public static int GetNetype(Context context) {
        // Uses the application context, so the call keeps no reference to an Activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        int type = info.getType();
        // Ethernet is grouped with Wi-Fi. Every other connected type, such as VPN or Bluetooth,
        // falls through to NET_MOBILE.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NET_WIFI;
        }
        return NET_MOBILE;
    }
}

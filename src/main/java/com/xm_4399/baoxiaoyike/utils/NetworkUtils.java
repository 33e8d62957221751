/*
 * Asks ConnectivityManager on each call whether the device has a connected active network, and
 * whether the active network is Wi-Fi or mobile.
 */
package com.xm_4399.baoxiaoyike.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Both isConnected and the CONNECTED state must hold; with no active network the
            // method falls through to false.
            if (networkInfo != null && networkInfo.isConnected())
                return networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }

        return false;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the type of the active network is checked, not whether it is connected, and
        // getActiveNetworkInfo is queried twice.
        return cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE;
    }

}

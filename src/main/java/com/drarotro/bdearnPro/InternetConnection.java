package com.drarotro.bdearnPro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {
    public boolean isInternetOn(Context activity) {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Check for network connections
        if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    // a device without that radio (a Wi-Fi-only tablet) has no network info for its type
    private NetworkInfo.State state(ConnectivityManager connec, int type) {
        NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }
}

package net.zalronix.videouploader.services;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class NetworkChecker {

    final ConnectivityManager connectivityManager;

    final SessionStore session;

    @Inject
    public NetworkChecker(ConnectivityManager connectivityManager, SessionStore session) {
        this.connectivityManager = connectivityManager;
        this.session = session;
    }

    /**
     * With only_wifi set, ConnectivityManager.TYPE_WIFI is checked even when another
     * network is active. A missing network, or one that is not both available and connected,
     * returns false.
     */
    public final boolean isNetworkAvailable() {
        boolean available = false;
        NetworkInfo networkInfo;
        if (session.isOnlyWifi()) {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } else {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }

        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            available = true;
        }
        return available;
    }
}

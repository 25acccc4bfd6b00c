/*
 * Registers a callback for network events with the system connectivity service while being built,
 * and forwards each availability, loss or capability change to the one listener set afterwards.
 * release clears that listener and unregisters the callback, so every instance registered in its
 * constructor needs a matching release.
 */
package com.quadania.bigbang.app.hey.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Tells its listener when a network becomes available, is lost or changes its capabilities, until
 * release is called.
 */
public class NetworkMonitor {

    private final ConnectivityManager manager;
    private Listener listener;

    /**
     * Events can arrive before setListener is called or after release has cleared the listener,
     * which is why each method checks for null before forwarding.
     */
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            if (listener != null) {
                listener.onAvailable();
            }
        }

        @Override
        public void onLost(Network network) {
            if (listener != null) {
                listener.onLost();
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            if (listener != null) {
                listener.onChanged();
            }
        }
    };

    public NetworkMonitor(Context context) {
        // The application context is used so the registration does not keep the caller's context
        // alive.
        manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        manager.unregisterNetworkCallback(callback);
    }

    public interface Listener {
        void onAvailable();

        void onLost();

        void onChanged();
    }
}

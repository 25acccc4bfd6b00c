/*
 * Holds one process-wide connected flag. It is seeded from NetworkInfo2.isConnected on first
 * access and then overwritten by setConnected, which ConnectivityReceiver calls on every
 * connectivity broadcast.
 */
package com.quadania.bigbang.app.hey.network;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;

public class NetworkState {
    private boolean connected = false;

    private static NetworkState instance;

    private NetworkState() {
        connected = NetworkInfo2.isConnected();
    }

    public static NetworkState getInstance() {
        if (instance == null) {
            instance = new NetworkState();
        }
        return instance;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}

/*
 * Listens for system connectivity broadcasts. On each one it re-reads the connection state into
 * NetworkState and publishes an EmptyEvent on the app EventBus. register and unregister must be
 * paired on the same Context.
 */
package com.quadania.bigbang.app.hey.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.EmptyEvent;

public class ConnectivityReceiver extends BroadcastReceiver {
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A dynamically registered receiver gets broadcasts only between register and unregister.
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        // Android throws IllegalArgumentException if this receiver is not registered on that
        // Context.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read fresh from NetworkInfo2, not from the intent's extras.
        boolean connected = NetworkInfo2.isConnected();
        NetworkState.getInstance().setConnected(connected);

        // Notify status changed even status not changed.
        EventBus.getInstance().publish(new EmptyEvent());
    }
}

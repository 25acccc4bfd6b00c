/*
 * Reports the process name that ProcessFlags gives for 0 and passes every call straight to
 * BaseProvider unchanged.
 */
package com.quadania.bigbang.app.hey.socket;

import android.os.Bundle;

import com.quadania.bigbang.lib.common.process.ProcessFlags;
import com.quadania.bigbang.lib.ipc.provider.BaseProvider;

public class SocketProvider extends BaseProvider {
    @Override
    public String getProcessName() {
        return ProcessFlags.getProcessName(0);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return super.call(method, arg, extras);
    }
}

package com.quadania.bigbang.app.hey;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.quadania.bigbang.app.hey.d.ServerEnvironment;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.common.process.ProcessFlags;

public final class AppConfig {
    /**
     * Boxed Boolean, so not a compile-time constant. Code guarded by it stays in the build.
     */
    public static final Boolean DEBUG = false;

    /**
     * The server environment in use: the index of the ServerEnvironment whose url is the stored
     * base url, 0 (the production server) when none matches.
     */
    public static int getEnvironment() {
        String baseUrl = AccountStore.getInstance().getBaseUrl();
        ServerEnvironment[] environments = ServerEnvironment.values();
        for (int i = 0; i < environments.length; i++) {
            if (environments[i].getUrl().equals(baseUrl)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 0 in the main process (the one ProcessFlags names for index 0), 1 in any other.
     */
    public static int getProcessType() {
        Context context = AppContextHolder.context;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                }
            }
        }
        // A process that can't be looked up is taken for the main one.
        return processName == null || processName.equals(ProcessFlags.getProcessName(0)) ? 0 : 1;
    }
}

/*
 * Installs two debugging tools on the application, each inside a try block that swallows any
 * exception so startup carries on.
 */
package com.quadania.bigbang.app.hey.e;

import android.app.Application;
import android.content.Context;

import com.quadania.bigbang.app.hey.AppConfig;

public class AppInitializer {

    /**
     * @param application 全局app
     */
    public static void initCoreSdk(Application application){
        try {
            // The leak detector is not installed inside its own heap-analysis process.
            if(!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(application)) {
                com.squareup.leakcanary.LeakCanary.install(application);
            }
        }catch (Exception e)
        {

        }
    }


    public static void initCrashReport(Application application){
        try {
            // The block monitor starts only when the configured environment equals 0.
            if (AppConfig.getEnvironment() == 0) {
                com.github.moduth.blockcanary.BlockCanary.install(application, new CrashReportConfig()).start();
            }
        }catch (Exception e)
        {

        }
    }
}

package com.quadania.bigbang.app.hey.e;

import android.app.Application;
import android.content.Context;

import com.quadania.bigbang.a.b.c.AppConfig;

public class AppInitializer {

    /**
     * @param application 全局app
     */
    public static void initCoreSdk(Application application){
        // Any exception here is swallowed so application startup continues.
        try {
            if(!com.f.a.a_2.a((Context) application)) {
                com.f.a.a_2.a(application);
            }
        }catch (Exception e)
        {

        }
    }


    public static void initCrashReport(Application application){
        try {
            // Crash reporting is set up only for environment 0; errors here are swallowed too.
            if (AppConfig.getEnvironment() == 0) {
                com.github.b.a.a_2.a(application, new CrashReportConfig()).b();
            }
        }catch (Exception e)
        {

        }
    }
}

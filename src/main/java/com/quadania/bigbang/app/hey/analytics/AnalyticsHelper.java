/*
 * Wraps the analytics agent's static calls in a lazily created singleton that forwards
 * initialisation, event, resume and flush calls. Every call sits in a catch that discards any
 * exception, so analytics errors never reach the caller. The event methods and initWithKey use the
 * context held in AppContextHolder, not one passed in.
 */
package com.quadania.bigbang.app.hey.analytics;

import android.content.Context;

import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.analytics.sdk.AnalyticsAgent;

import java.util.HashMap;

public class AnalyticsHelper {
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private static volatile AnalyticsHelper instance = null;

    private AnalyticsHelper() {
    }

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context context) {
        try {
            AnalyticsAgent.init(context);
        } catch (Exception ignore) {
        }
    }

    public void onEvent(String name) {
        try {
            AnalyticsAgent.onEvent(AppContextHolder.context, name);
        } catch (Exception ignore) {
        }
    }

    public void onEventWithParams(String name, HashMap params) {
        try {
            AnalyticsAgent.onEvent(AppContextHolder.context, name, params);
        } catch (Exception ignore) {
        }
    }

    /**
     * 使用AppKey和渠道启动统计，并关闭调试模式
     */
    public void initWithKey() {
        try {
            // Starts the agent with a fixed app key and channel string. The config reads the
            // holder's context at the moment of the call.
            AnalyticsAgent.startWithConfig(new AnalyticsAgent.AnalyticsConfig(AppContextHolder.context,
                    "YOUR_APP_KEY", "H10014", AnalyticsAgent.ScenarioType.E_UM_NORMAL, true));

            AnalyticsAgent.setDebugMode(false);
        } catch (Exception e) {
        }
    }

    public void onResume(Context context) {
        try {
            AnalyticsAgent.onResume(context);
        } catch (Exception e) {
        }
    }

    public void flushEvents() {
        try {
            AnalyticsAgent.flush();
        } catch (Exception e) {
        }
    }
}

package com.analytics.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the analytics SDK's AnalyticsAgent (not served; an analytics service is not
 * rebuilt): events are queued in memory, written to the log in debug mode, and flush empties the
 * queue. Nothing is sent anywhere.
 */
public class AnalyticsAgent {

    private static final String TAG = "AnalyticsAgent";
    private static final List<String> pendingEvents = new ArrayList<>();
    private static boolean debugMode;
    private static AnalyticsConfig config;

    public enum ScenarioType {
        E_UM_NORMAL
    }

    public static class AnalyticsConfig {
        final Context context;
        final String appKey;
        final String channel;
        final ScenarioType scenarioType;
        final boolean catchCrash;

        public AnalyticsConfig(Context context, String appKey, String channel, ScenarioType scenarioType, boolean catchCrash) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
            this.scenarioType = scenarioType;
            this.catchCrash = catchCrash;
        }
    }

    public static void init(Context context) {
    }

    public static void startWithConfig(AnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static synchronized void record(String event) {
        pendingEvents.add(event);
        if (debugMode) {
            Log.d(TAG, event);
        }
    }

    public static void onEvent(Context context, String name) {
        record(name);
    }

    public static void onEvent(Context context, String name, HashMap params) {
        record(name + " " + params);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static synchronized void flush() {
        pendingEvents.clear();
    }
}

package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadania.mobileappsdk.sdk.logserver.LogHTTPService;

/**
 * Start-up and zone helpers of IZTLibBase. The vendor's QQ group, cheat check and forum services
 * are not available here.
 */
public class ZTBaseUtils {

    /**
     * Starts the log server when "config.log" is set; destroyQuadaNia stops it.
     */
    public static void startup(String gameId, Activity activity) {
        if (!TextUtils.isEmpty(IZTLibBase.getUserInfo().get("config.log"))) {
            activity.startService(new Intent(activity, LogHTTPService.class));
        }
    }

    public static void isHasJoinQQGroup(String gameId, int platform) {
    }

    public static void joinQQGroup(Activity activity) {
    }

    public static void isHasWaiGua(Activity activity, String gameId, int type) {
    }

    public static void openBBSZTGame(Activity activity, String gameId, String key, boolean logined) {
    }

    /**
     * Hands the zone saved for this game and channel to callback, under "zone_id" and "zone_name".
     */
    public static void getZoneIdforServices(Activity activity, String gameId, String channelId, IZTLibBase.ZTNetCallBack callback) {
        Bundle bundle = new Bundle();
        bundle.putString("zone_id", ZTSharedPrefs.getString(activity, "zone_id_" + gameId + "_" + channelId));
        bundle.putString("zone_name", ZTSharedPrefs.getString(activity, "zone_name_" + gameId + "_" + channelId));
        if (callback != null) {
            callback.callBack(bundle);
        }
    }

    public static void saveZoneId(Activity activity, String zoneId, String channelId, String zoneName) {
        String gameId = IZTLibBase.getUserInfo().get("game_id");
        ZTSharedPrefs.putPair(activity, "zone_id_" + gameId + "_" + channelId, zoneId);
        ZTSharedPrefs.putPair(activity, "zone_name_" + gameId + "_" + channelId, zoneName);
    }
}

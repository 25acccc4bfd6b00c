/*
 * Maps player rank numbers to drawable resources, display names and scores through clamped lookups
 * into static arrays, and builds view intents that pass team creation, team joining and spectating
 * to an external app through a custom URI scheme. The level tables are read 1-based and clamped,
 * so any int yields an entry. The duan table is read 0-based. Callers can run checkNetworkOrPrompt
 * before firing one of the intents: it returns false and offers a download link when ScreenInfo
 * reports the game is not installed.
 */
package com.quadania.bigbang.app.hey.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils {

    /**
     * Indexed by level minus one in getLevelIcon. Its 17 entries line up by position with
     * levelNames and levelScores.
     */
    private static final int[] levelIcons = {
            R.drawable.qiuqiu_level_1,
            R.drawable.qiuqiu_level_2,
            R.drawable.qiuqiu_level_3,
            R.drawable.qiuqiu_level_4,
            R.drawable.qiuqiu_level_5,
            R.drawable.qiuqiu_level_6,
            R.drawable.qiuqiu_level_7,
            R.drawable.qiuqiu_level_8,
            R.drawable.qiuqiu_level_9,
            R.drawable.qiuqiu_level_10,
            R.drawable.qiuqiu_level_11,
            R.drawable.qiuqiu_level_12,
            R.drawable.qiuqiu_level_13,
            R.drawable.qiuqiu_level_14,
            R.drawable.qiuqiu_level_15,
            R.drawable.qiuqiu_level_16,
            R.drawable.qiuqiu_level_17,
    };

    /**
     * Read 0-based by getDuanIcon, unlike the level tables. With 10 entries, the valid indices are
     * 0 to 9.
     */
    private static final int[] levelDuanIcons = {
            R.drawable.qiuqiu_level_duan_1,
            R.drawable.qiuqiu_level_duan_2,
            R.drawable.qiuqiu_level_duan_3,
            R.drawable.qiuqiu_level_duan_4,
            R.drawable.qiuqiu_level_duan_5,
            R.drawable.qiuqiu_level_duan_6,
            R.drawable.qiuqiu_level_duan_7,
            R.drawable.qiuqiu_level_duan_8,
            R.drawable.qiuqiu_level_duan_9,
            R.drawable.qiuqiu_level_duan_10
    };

    /**
     * Display name per level, read through getLevelName with the same 1-based clamping as
     * levelIcons.
     */
    private static final String[] levelNames = {
            "青铜",
            "白银",
            "黄金Ⅰ",
            "黄金Ⅱ",
            "白金Ⅰ",
            "白金Ⅱ",
            "钻石Ⅰ",
            "钻石Ⅱ",
            "钻石Ⅲ",
            "大师Ⅰ",
            "大师Ⅱ",
            "大师Ⅲ",
            "王者Ⅰ",
            "王者Ⅱ",
            "王者Ⅲ",
            "超神",
            "荣耀超神",
    };

    /**
     * Seventeen values, one per level, matching levelNames by position. The last two levels hold
     * 99999.
     */
    private static final int[] levelScores = {
            2,
            3,
            3, 3,
            4, 4, 4, 4, 4, 4, 4,
            4, 4,
            5, 5,
            99999, 99999,
    };

    public static int getWangzheIcon(int group) {
        // Returns 0 instead of throwing when group is outside 0 to 7, so an unknown group gets no
        // resource id.
        return group >= 0
                && group <= wangzheIcons.length - 1
                ? wangzheIcons[group] : 0;
    }

    private static final int[] wangzheIcons = {
            R.drawable.icon_wangzhe_0,
            R.drawable.icon_wangzhe_1,
            R.drawable.icon_wangzhe_2,
            R.drawable.icon_wangzhe_3,
            R.drawable.icon_wangzhe_4,
            R.drawable.icon_wangzhe_5,
            R.drawable.icon_wangzhe_6,
            R.drawable.icon_wangzhe_6,
    };

    /**
     * The team id travels as a JSON object in the param query value, and openid is appended as
     * given.
     */
    public static Intent buildCreateTeamIntent(SocketChatBase.GameModel type, long teamid, String openid) {

        JSONObject param = new JSONObject();
        // put declares a checked JSONException, so it must be caught; if it were thrown, param
        // would stay empty and the URI would carry {}.
        try {
            param.put("teamid", teamid);
        } catch (JSONException ignored) {
        }

        int game = 1;
        // Game type code for the URI: GM_Qiuqiu_TLife gives 6, GM_Qiuqiu_Room gives 2, and every
        // other model keeps the default 1. A null type throws NullPointerException at the switch.
        switch (type) {
            case GM_Qiuqiu_TLife:
                game = 6;
                break;
            case GM_Qiuqiu_Room:
                game = 2;
                break;
        }

        // Example: the room model, teamid 42 and openid abc yield
        // createTeam?type=2&param={"teamid":42}&openid=abc.
        Uri url = Uri.parse("qiuqiudazuozhan://createTeam?" +
                "type=" + game +
                "&param=" + param.toString() +
                "&openid=" + openid);
        return new Intent(Intent.ACTION_VIEW, url);
    }

    /**
     * Uses the same type mapping as buildCreateTeamIntent, but param is passed through unchanged
     * as qrparam and openid is sent as leaderid.
     */
    public static Intent buildJoinTeamIntent(SocketChatBase.GameModel type, String openid, String param) {
        int game = 1;
        switch (type) {
            case GM_Qiuqiu_TLife:
                game = 6;
                break;
            case GM_Qiuqiu_Room:
                game = 2;
                break;
        }

        Uri url = Uri.parse("qiuqiudazuozhan://JoinTeam?" +
                "qrparam=" + param +
                "&type=" + game +
                "&leaderid=" + openid);
        return new Intent(Intent.ACTION_VIEW, url);
    }

    /**
     * Builds a view intent whose only query value is the given openid.
     */
    public static Intent buildWatchGameIntent(String openid) {
        Uri url = Uri.parse("qiuqiudazuozhan://watchGame?openid=" + openid);
        return new Intent(Intent.ACTION_VIEW, url);
    }

    /**
     * Returns true when ScreenInfo.isGameInstalled reports the game as present. Otherwise it shows
     * the download dialog and returns false, so the caller should stop before launching one of the
     * intents above.
     */
    public static boolean checkNetworkOrPrompt(Context context) {
        if (!ScreenInfo.isGameInstalled(context)) {
            DialogUtils.showDownloadGameDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // startActivity throws when no app can handle the link, and every exception
                    // here is swallowed, so a tap in the dialog cannot crash the app.
                    try {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("https://download.example/game/");
                        viewIntent.setData(content_url);
                        view.getContext().startActivity(viewIntent);
                    } catch (Exception ignored) {
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Levels are 1-based: level 1 reads index 0. Out-of-range input is clamped, so 0 or -5 gives
     * the first icon and 30 gives index 16, the last.
     */
    public static int getLevelIcon(int level) {
        level = level - 1;
        if (level < 0) {
            level = 0;
        } else if (level > levelIcons.length - 1) {
            level = levelIcons.length - 1;
        }
        return levelIcons[level];
    }

    /**
     * Unlike the level lookups, duan is used as the index directly: 0 gives the first icon, and 12
     * is clamped to index 9.
     */
    public static int getDuanIcon(int duan) {
        if (duan < 0) {
            duan = 0;
        } else if (duan > levelDuanIcons.length - 1) {
            duan = levelDuanIcons.length - 1;
        }
        return levelDuanIcons[duan];
    }

    /**
     * Uses the same 1-based clamping. Level 1 gives 2, level 3 gives 3, level 14 gives 5, and any
     * level from 16 up gives 99999.
     */
    public static int getLevelScore(int level) {
        level = level - 1;
        if (level < 0) {
            level = 0;
        } else if (level > levelScores.length - 1) {
            level = levelScores.length - 1;
        }
        return levelScores[level];
    }

    /**
     * Uses the same clamping as getLevelIcon, so any int returns a name: below 1 gives the first
     * entry, above 17 the last.
     */
    public static String getLevelName(int level) {
        level = level - 1;
        if (level < 0) {
            level = 0;
        } else if (level > levelNames.length - 1) {
            level = levelNames.length - 1;
        }
        return levelNames[level];
    }
}

package com.quadania.bigbang.app.hey.ui.game.model;

import android.os.Parcel;

import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings;

import java.util.List;

/**
 * One game that a user has filled in: the game's settings, each item holding the user's value.
 */
public class GameBindInfo extends BattleRoyaleSettings {

    public GameBindInfo(int channelId, String title, List<BattleRoyaleSettingItem> items) {
        super(channelId, title, items);
    }

    protected GameBindInfo(Parcel in) {
        super(in);
    }

    public static final Creator<GameBindInfo> CREATOR = new Creator<GameBindInfo>() {
        @Override
        public GameBindInfo createFromParcel(Parcel in) {
            return new GameBindInfo(in);
        }

        @Override
        public GameBindInfo[] newArray(int size) {
            return new GameBindInfo[size];
        }
    };
}

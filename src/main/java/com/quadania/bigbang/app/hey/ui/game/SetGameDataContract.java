/*
 * Pairs the presenter and view for filling in one game's data. loadGameData leads to onDataLoaded
 * with the settings. saveSettings leads to onShareSuccess with the game's card, or to showResult
 * on failure, and showToast carries a load error.
 */
package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings.BattleRoyaleSettingItem;

import java.util.List;

/**
 * Editing one game's data: the presenter loads the game's setting items and saves the values the
 * user filled in.
 */
public class SetGameDataContract {

    public interface GameDataPresenter extends Releasable {
        void loadGameData(int channelId);

        /**
         * channelId selects the game, and items carry the key/value pairs to store.
         */
        void saveSettings(int channelId, List<BattleRoyaleSettingItem> items);
    }

    public interface GameDataView {
        void showResult(ResponseResult responseResult);

        void onShareSuccess(RoomCardItemInfo result);

        void onDataLoaded(BattleRoyaleSettings result);

        void showToast(String s);

        void showLoading();

        void resetTitle();
    }
}

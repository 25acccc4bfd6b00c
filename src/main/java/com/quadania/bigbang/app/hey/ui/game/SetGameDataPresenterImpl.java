/*
 * Fetches a game's setting definitions and hands them to the view as settings built by
 * GameBindPresenter.toBindInfo, then stores the values the user entered for that game. Load
 * failures become a toast, and save failures become a ResponseResult with code and message. A
 * successful save gives a card holding only the channel id. Both requests are kept in the
 * inherited disposables.
 */
package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings.BattleRoyaleSettingItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a game's setting items (game/setting/get) for a new entry and saves the filled-in values
 * with the pinned and hidden flags (game/set/data).
 */
public class SetGameDataPresenterImpl extends BasePresenter<SetGameDataContract.GameDataView> implements SetGameDataContract.GameDataPresenter {

    public SetGameDataPresenterImpl(SetGameDataContract.GameDataView view) {
        super(view);
    }

    @Override
    public void loadGameData(final int channelId) {
        // channelId is final so the callbacks can capture it.
        disposables.add(api.getGameSetting(channelId).subscribe(createCallback(new BaseCallback<HttpGame.RetGetGameSetting>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.showToast(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetGetGameSetting result) {
                // An empty list is passed where saved values would go, so the result is built from
                // the setting definitions alone.
                view.onDataLoaded(GameBindPresenter.toBindInfo(channelId, result, Collections.<HttpGame.IDValue>emptyList()));
            }
        })));
    }

    @Override
    public void saveSettings(final int channelId, List<BattleRoyaleSettingItem> items) {
        // values keeps the order of items, with one pair per item.
        List<IDValue> values = new ArrayList<>();
        for (BattleRoyaleSettingItem item : items) {
            // A null value is sent as an empty string, so no value in the request is null. Item
            // keys become the ids unchanged.
            values.add(new IDValue(item.getKey(), item.getValue() == null ? "" : item.getValue()));
        }
        disposables.add(api.setGameData(channelId, values).subscribe(createCallback(new BaseCallback<HttpGame.RetSetGameData>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.showResult(new ResponseResult(progressListener.getCode(), progressListener.getMessage(), false));
            }

            @Override
            public void onSuccess(HttpGame.RetSetGameData result) {
                RoomCardItemInfo card = new RoomCardItemInfo();
                card.setId(channelId);
                view.onShareSuccess(card);
            }
        })));
    }
}

/*
 * Observable.zip pairs one reply from the settings request with one from the user-data request,
 * and only then runs the combining function. A failure in either request goes to onError. The
 * function keeps only the user's game entries whose channel matches, and builds each one with
 * toBindInfo, which merges the saved values into the setting's items. Each matching entry in the
 * user data produces one GameBindInfo, and the view receives the whole list at once.
 */
package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.game.model.GameBindInfo;
import com.quadania.bigbang.app.hey.ui.game.model.data.ChoiceDataInfo;
import com.quadania.bigbang.app.hey.ui.game.model.data.NumberDataInfo;
import com.quadania.bigbang.app.hey.ui.game.model.data.TextDataInfo;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings.BattleRoyaleSettingItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func2;

/**
 * Loads one game's settings (game/setting/get) together with the values a user saved for it
 * (game/data) and hands them on as a GameBindInfo. A user with nothing saved for the game gets an
 * empty list.
 */
public class GameBindPresenter extends BasePresenter<GameBindContract.View> implements GameBindContract.Presenter {

    public GameBindPresenter(GameBindContract.View view) {
        super(view);
    }

    @Override
    public void loadBoundGames(long uid, final int channelId) {
        view.showLoading();
        disposables.add(Observable.zip(api.getGameSetting(channelId), api.getGameData(uid),
                new Func2<HttpGame.RetGetGameSetting, HttpGame.RetGetGameData, List<GameBindInfo>>() {
                    @Override
                    public List<GameBindInfo> call(HttpGame.RetGetGameSetting setting, HttpGame.RetGetGameData data) {
                        List<GameBindInfo> list = new ArrayList<>();
                        // For example, with user games on channels 1 and 5 and channelId 5, the
                        // list has one entry; with no match, the list is empty.
                        for (HttpGame.RetGetGameData.GameData game : data.getGamesList()) {
                            if (game.getChannelId() == channelId) {
                                list.add(toBindInfo(channelId, setting, game.getItemsList()));
                            }
                        }
                        return list;
                    }
                }).subscribe(createCallback(new BaseCallback<List<GameBindInfo>>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.hideLoading();
                view.showError(progressListener.getMessage());
            }

            @Override
            public void onSuccess(List<GameBindInfo> list) {
                view.hideLoading();
                view.showBindGames(list);
            }
        })));
    }

    /**
     * Releasing delegates to dispose from BasePresenter.
     */
    public void release() {
        dispose();
    }

    /**
     * The game's items, each holding the user's value where there is one (else the item's default),
     * followed by the user's flags (-3 pinned, -4 hidden).
     */
    static GameBindInfo toBindInfo(int channelId, HttpGame.RetGetGameSetting setting, List<HttpGame.IDValue> values) {
        // A later value with the same id overwrites an earlier one in the map.
        Map<Integer, String> valueMap = new HashMap<>();
        for (HttpGame.IDValue value : values) {
            valueMap.put(value.getId(), value.getValue());
        }
        List<BattleRoyaleSettingItem> items = new ArrayList<>();
        for (HttpGame.RetGetGameSetting.SettingItem item : setting.getItemsList()) {
            // A type other than 1, 2 or 3 leaves data null on its item.
            android.os.Parcelable data = null;
            if (item.getType() == 1) {
                data = new TextDataInfo(item.getMaxValue());
            } else if (item.getType() == 2) {
                List<ChoiceDataInfo.ChoiceOption> options = new ArrayList<>();
                for (HttpGame.IDValue option : item.getOptionsList()) {
                    options.add(new ChoiceDataInfo.ChoiceOption(option.getId(), option.getValue()));
                }
                data = new ChoiceDataInfo(options);
            } else if (item.getType() == 3) {
                // Type 3 carries the number range and default from the setting.
                data = new NumberDataInfo(item.getMinValue(), item.getMaxValue(), item.getDefaultValue());
            }
            // remove() consumes matched ids, so afterwards the map holds only ids that match no
            // item. For example, with values {7:"a", -3:"1"} and item key 7, the item gets "a" and
            // only -3 remains for the flag step.
            String value = valueMap.containsKey(item.getKey()) ? valueMap.remove(item.getKey()) : item.getValue();
            // Items follow the setting's list order; getOrder is stored but not used for sorting
            // here.
            items.add(new BattleRoyaleSettingItem(item.getKey(), item.getLabel(), item.getOrder(), item.getType(), value, data));
        }
        // Flags are checked in the fixed order -3 then -4; any other leftover id is dropped.
        for (int flag : new int[]{-3, -4}) {
            if (valueMap.containsKey(flag)) {
                items.add(new BattleRoyaleSettingItem(flag, valueMap.get(flag)));
            }
        }
        // The title comes from the settings reply, not from the user's data.
        return new GameBindInfo(channelId, setting.getTitle(), items);
    }
}

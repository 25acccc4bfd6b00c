/*
 * Looks up a battle-royale role by name off the main thread and stores a role's settings for a
 * channel. searchRole fetches raw text through api.queryBattleRoyale on an io thread, parses it
 * into a BattleRoyaleInfo or null, and reports on the main thread. saveSettings turns settings
 * into id/value pairs; in mode 0 it first sends the parsed role through setBattleRoyale before
 * storing the pairs. Both methods call view.onEmpty before work starts and view.onRetry first in
 * every callback outcome.
 */
package com.quadania.bigbang.app.hey.ui.game.battleroyale;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings.BattleRoyaleSettingItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Searches a battle-royale role's stats by name, and saves a role (game/set/kill, then its items
 * with the flags through game/set/data) or the flags alone (game/set/data).
 */
public class BattleRoyaleBindPresenterImpl extends BasePresenter<BattleRoyaleBindContract.BattleRoyaleBindView>
        implements BattleRoyaleBindContract.BattleRoyaleBindPresenter {

    public BattleRoyaleBindPresenterImpl(BattleRoyaleBindContract.BattleRoyaleBindView view) {
        super(view);
    }

    /**
     * The reply is a JSON object inside one pair of wrapping characters; only status true with
     * statusCode 0 names a role, anything else gives null.
     */
    @Override
    public void searchRole(String name) {
        view.onEmpty();
        disposables.add(Observable.just(name)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, BattleRoyaleInfo>() {
                    @Override
                    public BattleRoyaleInfo call(String name) {
                        // This call blocks, so the chain subscribes on Schedulers.io and switches
                        // to the main thread only for the callback.
                        String result = api.queryBattleRoyale(name);
                        try {
                            // The first and last characters are cut off before parsing. For a
                            // reply of 12 characters, the JSON is the 10 between indexes 1 and 10.
                            JSONObject obj = new JSONObject(result.substring(1, result.length() - 1));
                            if (!obj.getBoolean("status")) {
                                return null;
                            }
                            obj = obj.getJSONObject("data");
                            // A missing statusCode counts as failure, as does any nonzero code.
                            if (!obj.has("statusCode") || obj.getInt("statusCode") != 0) {
                                return null;
                            }
                            obj = obj.getJSONObject("detail");
                            JSONObject baseData = obj.getJSONObject("baseData");
                            JSONObject total = baseData.getJSONObject("total");
                            BattleRoyaleInfo info = new BattleRoyaleInfo();
                            info.setName(obj.getString("PlayerName"));
                            info.setAvatar(obj.getString("Avatar"));
                            // Best rating is read from baseData.best.rating.value, while wins and
                            // kills per game come from baseData.total. Any missing key throws
                            // JSONException, which yields null.
                            info.setBestRating(baseData.getJSONObject("best").getJSONObject("rating").getInt("value"));
                            info.setWins(total.getInt("wins"));
                            info.setKillsPg((float) total.getDouble("killsPg"));
                            return info;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<BattleRoyaleInfo>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onRetry();
                        view.showMessage(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(BattleRoyaleInfo info) {
                        view.onRetry();
                        // A null result means the reply did not describe a role, so the view gets
                        // a fixed not-found message.
                        if (info != null) {
                            view.onRoleLoaded(info);
                        } else {
                            view.onRoleNotFound("获取吃鸡角色信息失败");
                        }
                    }
                })));
    }

    /**
     * mode 0 reads the role from items 1 (name), 2 (kills per game), 3 (wins) and 4 (best rating).
     */
    @Override
    public void saveSettings(final int channelId, List<BattleRoyaleSettingItem> settings, final int mode) {
        final List<IDValue> values = new ArrayList<>();
        BattleRoyaleInfo info = new BattleRoyaleInfo();
        try {
            // Every setting is sent, including keys other than 1 to 4. Only those four also fill
            // the role.
            for (BattleRoyaleSettingItem item : settings) {
                values.add(new IDValue(item.getKey(), item.getValue()));
                if (item.getKey() == 1) {
                    info.setName(item.getValue());
                } else if (item.getKey() == 2) {
                    info.setKillsPg(Float.parseFloat(item.getValue()));
                } else if (item.getKey() == 3) {
                    info.setWins(Integer.parseInt(item.getValue()));
                } else if (item.getKey() == 4) {
                    info.setBestRating(Integer.parseInt(item.getValue()));
                }
            }
        } catch (NumberFormatException e) {
            view.showMessage("角色信息有误");
            return;
        }
        // This request is used as built for any mode except 0.
        Observable<HttpGame.RetSetGameData> request = api.setGameData(channelId, values);
        if (mode == 0) {
            // In mode 0, the role is stored first and the data save runs only after
            // setBattleRoyale emits. A failure in either request reaches onError.
            request = api.setBattleRoyale(info).flatMap(new Func1<HttpGame.RetSetBattleRoyale, Observable<HttpGame.RetSetGameData>>() {
                @Override
                public Observable<HttpGame.RetSetGameData> call(HttpGame.RetSetBattleRoyale result) {
                    return api.setGameData(channelId, values);
                }
            });
        }
        view.onEmpty();
        disposables.add(request.subscribe(createCallback(new BaseCallback<HttpGame.RetSetGameData>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.onRetry();
                view.showMessage(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetSetGameData result) {
                view.onRetry();
                RoomCardItemInfo card = new RoomCardItemInfo();
                card.setId(channelId);
                // mode is passed back as the result code, so the view can tell a first bind from a
                // flag change.
                view.onSettingSaved(mode, card);
            }
        })));
    }
}

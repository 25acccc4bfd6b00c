/*
 * Loads and binds battle royale stats for the view. Fetching runs a blocking name query on the io
 * scheduler and parses the returned text into a BattleRoyaleInfo, or into null. The result is
 * delivered on the main thread, where null becomes a fetch error. Binding posts the info through
 * the api and echoes the same object back on success. Both calls keep their subscriptions in the
 * shared disposables.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.base.common.log.LogUtil;

import rx.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleRoyalePresenterImpl extends BasePresenter<BattleRoyaleContract.View2> implements BattleRoyaleContract.Presenter {


    public BattleRoyalePresenterImpl(BattleRoyaleContract.View2 view) {
        super(view);
    }

    /**
     * Sends the info to the server. On success the same info object is passed back to the view. On
     * failure the error's message goes to showBindError. The subscription is kept in disposables.
     */
    @Override
    public void bindBattleRoyale(final BattleRoyaleInfo info) {
        Subscription subscription = api.setBattleRoyale(info).subscribe(createCallback(new BaseCallback<HttpGame.RetSetBattleRoyale>() {
            @Override
            public void onError(ProgressListener error) {
                // Base error handling runs first, then the view gets the message.
                super.onError(error);
                view.showBindError(error.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetSetBattleRoyale result) {
                view.showBindSuccess(info);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void fetchBattleRoyale(final String name) {
        // just(name) with subscribeOn(io) moves the blocking queryBattleRoyale call off the
        // caller's thread, and observeOn returns results to the main thread, where the view is
        // touched.
        Subscription subscription = rx.Observable.just(name)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<String, BattleRoyaleInfo>() {
                    @Override
                    public BattleRoyaleInfo call(String name) {
                        // A null result, or one shorter than two characters, throws an exception
                        // that is not a JSONException. RxJava's map turns it into an error, so it
                        // reaches onError below rather than the fixed message.
                        String result = api.queryBattleRoyale(name);
                        try {
                            // strip the wrapping characters around the JSON body
                            String json = result.subSequence(1, result.length() - 1).toString();
                            JSONObject obj = new JSONObject(json);

                            // The expected shape is a true status, then data.statusCode equal to
                            // 0, then data.detail holding PlayerName, Avatar and baseData. A false
                            // status, or a missing or nonzero statusCode, falls through to the log
                            // and returns null.
                            if (obj.getBoolean("status")) {
                                obj = obj.getJSONObject("data");
                                if (obj.has("statusCode") && obj.getInt("statusCode") == 0) {
                                    obj = obj.getJSONObject("detail");
                                    String username = obj.getString("PlayerName");
                                    String avatar = obj.getString("Avatar");
                                    JSONObject baseData = obj.getJSONObject("baseData");

                                    // The rating comes from baseData.best.rating.value, so a value
                                    // of 1850 becomes bestRating 1850.
                                    int rating = baseData.getJSONObject("best")
                                            .getJSONObject("rating")
                                            .getInt("value");

                                    JSONObject total = baseData.getJSONObject("total");
                                    int winPlayCount = total.getInt("wins");
                                    // read only so that a response without these fields fails to parse
                                    total.getInt("roundsPlayed");
                                    total.getInt("kills");
                                    // The double is narrowed to float, so a killsPg of 2.35 is
                                    // stored as the nearest float value.
                                    float killCountPer = (float) total.getDouble("killsPg");

                                    BattleRoyaleInfo info = new BattleRoyaleInfo();
                                    info.setName(username);
                                    info.setAvatar(avatar);
                                    info.setBestRating(rating);
                                    info.setKillsPg(killCountPer);
                                    info.setWins(winPlayCount);
                                    return info;
                                }
                            }
                            // By this point obj may already be the data object rather than the
                            // whole response, because it was reassigned above.
                            LogUtil.d("alex2", obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any JSONException, such as a missing key or a wrong type, also ends
                        // here, so the subscriber receives null rather than an error.
                        return null;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<BattleRoyaleInfo>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.showFetchError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(BattleRoyaleInfo info) {
                        // Null covers every parse failure handled inside map and is reported with
                        // a fixed message.
                        if (info != null) {
                            view.showBattleRoyale(info);
                        } else {
                            view.showFetchError("获取吃鸡角色信息失败");
                        }
                    }
                }));
        disposables.add(subscription);

    }
}

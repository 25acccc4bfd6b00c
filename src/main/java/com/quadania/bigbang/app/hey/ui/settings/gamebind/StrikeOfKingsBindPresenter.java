/*
 * Drives the Strike of Kings bind screen. It fetches the selectable options, and it submits a
 * chosen name, zone, level and position, showing loading before each request. Each request is
 * wrapped by createCallback and its disposable is added to disposables, so the base presenter
 * keeps every outstanding call in one place. Results take different routes: the options go to the
 * caller's ResultCallback, while the bind result goes straight to the view.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.errors.ResultCallback;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfo;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfoChoose;
import com.quadania.bigbang.app.hey.proto.HttpGame;

import rx.Subscription;

public class StrikeOfKingsBindPresenter extends BasePresenter<StrikeOfKingsContract.View2> implements StrikeOfKingsContract.Presenter {


    public StrikeOfKingsBindPresenter(StrikeOfKingsContract.View2 view) {
        super(view);
    }


    @Override
    public void loadStrikeOfKingsChoose(ResultCallback<StrikeOfKingsInfoChoose> callback) {
        view.showLoading();
        Subscription disposable = api.getStrikeOfKingsChoose().subscribe(createCallback(new BaseCallback<HttpGame.RetSrikeofKingsChose>() {
            @Override
            public void onError(ProgressListener progressListener) {
                super.onError(progressListener);
                // Once the base callback has stored the progress listener, its message goes straight
                // to the caller's onError, so failures of this request reach the supplied callback
                // and not the view.
                callback.onError(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetSrikeofKingsChose retSrikeofKingsChose) {
                // The proto reply is converted before it is handed on, so callers receive
                // StrikeOfKingsInfoChoose and never a HttpGame type.
                StrikeOfKingsInfoChoose infoChoose = ProtoConverter.toStrikeOfKingsInfoChoose(retSrikeofKingsChose);
                callback.onSuccess(infoChoose);
            }
        }));
        disposables.add(disposable);
    }

    @Override
    public void bindAccount(final String name, final IDValue zone, final IDValue level, final IDValue position) {
        view.showLoading();
        Subscription disposable = api.setStrikeOfKingsInfo(name, zone, level, position).subscribe(createCallback(new BaseCallback<HttpGame.RetSetSrikeofKings>() {
            @Override
            public void onError(ProgressListener progressListener) {
                super.onError(progressListener);
                view.showError(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetSetSrikeofKings retSetSrikeofKings) {
                // The server reply is not read. The bound info is rebuilt from the arguments the
                // user submitted, so the view gets back exactly what was sent.
                StrikeOfKingsInfo strikeOfKingsInfo = new StrikeOfKingsInfo();
                strikeOfKingsInfo.setName(name);
                strikeOfKingsInfo.setZone(zone);
                strikeOfKingsInfo.setPosition(position);
                strikeOfKingsInfo.setLevel(level);
                view.onBindSuccess(strikeOfKingsInfo);
            }
        }));
        disposables.add(disposable);
    }
}

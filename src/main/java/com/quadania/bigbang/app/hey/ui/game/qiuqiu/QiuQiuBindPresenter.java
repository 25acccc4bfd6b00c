/*
 * Fetches a user's game accounts and hands the view the QiuQiu account among them, or null when
 * the reply holds none. Loading is shown before the request and hidden on both outcomes. The
 * subscription goes into disposables so that release can cancel it.
 */
package com.quadania.bigbang.app.hey.ui.game.qiuqiu;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpGame;

/**
 * Loads a user's bound QiuQiu account from the user's game accounts (game/fetch).
 */
public class QiuQiuBindPresenter extends BasePresenter<QiuQiuBindContract.View> implements QiuQiuBindContract.Presenter {

    public QiuQiuBindPresenter(QiuQiuBindContract.View view) {
        super(view);
    }

    @Override
    public void loadBoundAccount(long uid) {
        view.showLoading();
        disposables.add(api.getUserGameInfo(uid).subscribe(createCallback(new BaseCallback<HttpGame.RetUserGameInfo>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.hideLoading();
                view.showError(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetUserGameInfo result) {
                view.hideLoading();
                // A reply without bob info reaches the view as null rather than through showError,
                // so a user with no bound account is not an error.
                view.onFriendSelected(result.hasBobInfo() ? ProtoConverter.toQiuqiuFriendInfo(result.getBobInfo()) : null);
            }
        })));
    }

    public void release() {
        dispose();
    }
}

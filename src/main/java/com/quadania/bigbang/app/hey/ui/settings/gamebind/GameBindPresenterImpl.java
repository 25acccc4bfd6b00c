/*
 * Loads one user's bound game accounts by id and hands the view a single GameBindInfo. That object
 * holds whichever of the three games the reply contains. The request's disposable joins
 * disposables.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.game.GameBindInfo;
import com.quadania.bigbang.app.hey.proto.HttpGame;

import rx.Subscription;

public class GameBindPresenterImpl extends BasePresenter<GameBindContract.GameBindView> implements GameBindContract.GameBindPresenter {

    public GameBindPresenterImpl(GameBindContract.GameBindView view) {
        super(view);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void loadUserGameInfo(long userId) {

        // No loading indicator is shown here. The fragment calls showLoading itself after it
        // starts this request.
        Subscription disposable = api.getUserGameInfo(userId).subscribe(createCallback(new BaseCallback<HttpGame.RetUserGameInfo>() {
            @Override
            public void onError(ProgressListener progressListener) {
                super.onError(progressListener);
                // Called only when the request fails; its message is shown as error text.
                view.showError(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGame.RetUserGameInfo retUserGameInfo) {
                // Each section is set only when the proto has it. Missing games stay null, and the
                // fragment labels them unbound.
                GameBindInfo gameBindInfo = new GameBindInfo();
                if (retUserGameInfo.hasBobInfo()) {
                    gameBindInfo.setQiuqiuInfo(ProtoConverter.toQiuqiuFriendInfo(retUserGameInfo.getBobInfo()));
                }
                if (retUserGameInfo.hasBrInfo()) {
                    gameBindInfo.setBattleRoyaleInfo(ProtoConverter.toBattleRoyaleInfo(retUserGameInfo.getBrInfo()));
                }
                if (retUserGameInfo.hasKingInfo()) {
                    gameBindInfo.setSrikeofKingsInfo(ProtoConverter.toStrikeOfKingsInfo(retUserGameInfo.getKingInfo()));
                }
                view.showGameBindInfo(gameBindInfo);
            }
        }));
        disposables.add(disposable);
    }
}

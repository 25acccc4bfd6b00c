/*
 * Converts the chosen game's items into IDValue pairs, sends them with the channel and reports
 * back to the view. The loading indicator is shown before the request and hidden first in both
 * outcomes. Success yields a card carrying only the channel id, and failure yields a
 * ResponseResult with the error code and message.
 */
package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.game.model.GameSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a game's values for the user (game/set/data), which adds the game to the user's games.
 */
public class GameJoinPresenter extends BasePresenter<GameJoinContract.IView> implements GameJoinContract.IPresenter {

    public GameJoinPresenter(GameJoinContract.IView view) {
        super(view);
    }

    @Override
    public void joinGame(final int channel, List<GameSettings.Item> items) {
        // Each item keeps its id and value unchanged, and an empty list still sends a request with
        // no values.
        List<IDValue> values = new ArrayList<>();
        for (GameSettings.Item item : items) {
            values.add(new IDValue(item.getId(), item.getValue()));
        }
        view.showLoading();
        disposables.add(api.setGameData(channel, values).subscribe(createCallback(new BaseCallback<HttpGame.RetSetGameData>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.hideLoading();
                view.onRequestResult(new ResponseResult(progressListener.getCode(), progressListener.getMessage(), false));
            }

            @Override
            public void onSuccess(HttpGame.RetSetGameData result) {
                view.hideLoading();
                // Only the id is set on the card, so the view receives no name or icon from here.
                RoomCardItemInfo card = new RoomCardItemInfo();
                card.setId(channel);
                view.onJoinSuccess(card);
            }
        })));
    }
}

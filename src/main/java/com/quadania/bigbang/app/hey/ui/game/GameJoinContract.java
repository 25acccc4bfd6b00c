/*
 * Declares the two sides of joining a game: the presenter receives the channel and its item
 * values, and the view gets loading calls plus the result, a failure tip or the joined card.
 */
package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.ui.game.model.GameSettings;

import java.util.List;

/**
 * Adds a game to the user's games, or saves its values again.
 */
public class GameJoinContract {

    public interface IPresenter extends Releasable {
        void joinGame(int channel, List<GameSettings.Item> items);
    }

    public interface IView extends LoadingView {
        void onRequestResult(ResponseResult task);

        void onJoinFailed(String tip);

        void onJoinSuccess(RoomCardItemInfo cardInfo);
    }
}

package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.ui.game.model.GameBindInfo;

import java.util.List;

/**
 * Loads what a user has filled in for one game: the game's settings with the user's values.
 */
public class GameBindContract {

    public interface Presenter extends Releasable {
        void loadBoundGames(long uid, int channelId);
    }

    public interface View extends LoadingView {
        void showBindGames(List<GameBindInfo> list);

        void showError(String msg);

        void onMessage(String msg);
    }
}

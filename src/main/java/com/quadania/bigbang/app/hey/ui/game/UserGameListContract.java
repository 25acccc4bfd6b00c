package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.game.UserGameInfo;

import java.util.List;

/**
 * A user's own games, each with its pinned and hidden flags.
 */
public class UserGameListContract {

    public interface UserGamePresenter extends Releasable {
        void loadGames(long uid);
    }

    public interface UserGameView {
        void showLoadError(String msg);

        void onGamesLoaded(List<UserGameInfo> items);

        void showProgress();

        void resetTitle();
    }
}

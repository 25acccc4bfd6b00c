package com.quadania.bigbang.app.hey.ui.game;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;

import java.util.List;

/**
 * The grid of every game a user can add: the presenter loads the games, the view shows them or the
 * error.
 */
public class GameListContract {

    public interface Presenter extends Releasable {
        void loadGames();
    }

    public interface View extends LoadingView {
        void showGames(List<RoomCardItemInfo> games);

        void showError(String msg);

        void onSubtitle(String msg);
    }
}

package com.quadania.bigbang.app.hey.ui.main.account.level;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.proto.HttpUser;

/**
 * Contract of the level page: the presenter loads the active level of a user.
 */
public interface MyLevelContract {

    interface View2 extends LoadingView {
        /**
         * level is null when the request failed.
         */
        void showActiveLevel(HttpUser.RetActiveLevel level);
    }

    interface Presenter extends Releasable {
        void loadActiveLevel(long uid);
    }
}

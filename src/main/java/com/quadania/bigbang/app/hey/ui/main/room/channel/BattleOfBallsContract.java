/*
 * Links a screen that lists users with a total to a presenter that loads them by two int filter
 * values, with an error message as the other outcome.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface BattleOfBallsContract {

    interface View2 extends LoadingView {

        void showBattleUsers(List users, long total);

        void showBattleError(String msg);
    }

    interface Presenter extends Releasable {

        void loadBattleFilter(int tabType, int sortType);
    }
}

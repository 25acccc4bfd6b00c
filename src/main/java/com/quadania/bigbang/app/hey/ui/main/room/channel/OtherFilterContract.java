/*
 * Links a screen that lists users with a total to a presenter that loads them by four int filter
 * values, with an error message as the other outcome.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface OtherFilterContract {

    interface View2 extends LoadingView {

        void showOtherUsers(List users, long total);

        void showOtherError(String msg);
    }

    interface Presenter extends Releasable {

        void loadOtherFilter(int roomType, int tabType, int sortType, int userType);
    }
}

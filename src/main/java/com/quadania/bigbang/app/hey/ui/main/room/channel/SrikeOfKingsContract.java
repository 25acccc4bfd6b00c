/*
 * Links a screen that lists users with a total to a presenter that loads them by three int filter
 * values, with an error message as the other outcome.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface SrikeOfKingsContract {

    interface View2 extends LoadingView {

        void showKingsUsers(List users, long total);

        void showKingsError(String msg);
    }

    interface Presenter extends Releasable {

        void loadKingsFilter(int roomType, int tabType, int sortType);
    }
}

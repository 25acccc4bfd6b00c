/*
 * Pairs a card-list view, which shows an error or a raw list of room entries, with a presenter
 * that loads rooms by user id.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface CardListContract {
    interface View2 extends LoadingView {
        void showError(String msg);

        void showRooms(List rooms);
    }

    interface Presenter extends Releasable {
        void loadRooms(long uid);
    }
}

/*
 * Pairs a skin-list view, which shows loading, errors and the loaded RoomSkinInfo list, with a
 * releasable presenter whose loadSkins starts the fetch.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;

import java.util.List;

public interface RoomSkinContract {

    interface View2 extends LoadingView {

        void showError(String message);

        void showSkins(List<RoomSkinInfo> list);
    }

    interface Presenter extends Releasable {

        void loadSkins();
    }
}

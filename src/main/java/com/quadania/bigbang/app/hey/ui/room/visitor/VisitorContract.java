package com.quadania.bigbang.app.hey.ui.room.visitor;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

import java.util.List;

/**
 * Contract of one list of a room's visitors: the muted users or the barred ones.
 */
public interface VisitorContract {

    interface View {
        void showVisitors(List<BaseInfo> visitors);

        void showError(String message);
    }

    interface Presenter extends Releasable {
        void loadVisitors(long roomId, int type);
    }
}

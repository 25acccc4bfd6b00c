/*
 * Contract between the fans list view and its presenter: the presenter loads a page for a uid and
 * sort, and the view receives either the items or an error message.
 */
package com.quadania.bigbang.app.hey.ui.relation.fans;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface FansContract {
    interface View2 extends LoadingView {
        void onDataLoaded(List<FanInfo> list, int pageSize, int page);

        void onError(String msg);
    }

    interface Presenter extends Releasable {
        void loadFans(boolean isExtend, long uid, int sortType, int pageSize, int page);
    }
}

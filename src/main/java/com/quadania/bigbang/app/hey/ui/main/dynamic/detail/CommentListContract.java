/*
 * Defines the view and presenter roles for a paged list of users tied to a post. The presenter
 * loads one page of a given action type, and the view shows that page or an error.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import java.util.List;

public interface CommentListContract {
    interface CommentListView extends LoadingView{
        /**
         * total is the server's full count. append is true when the page extends the current list
         * rather than replacing it.
         */
        void showUsers(List<BaseInfo> list, int total, boolean append);
        void showError(String message);
    }

    interface CommentListPresenter extends Releasable{
        void loadComments(String popId, int offset, int limit, HttpComments.CommentsDo type, int sn);
    }
}

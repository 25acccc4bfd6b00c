/*
 * Links a list view that receives a page of comments or an error message to a presenter that
 * fetches a page by time and next id.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface DynamicListContract {
    interface View2 extends LoadingView {

        void showComments(int count, List<DynamicComment> comments, boolean more);

        void showError(String message);
    }

    interface Presenter extends Releasable{
        void loadComments(long curTime, String nextID);
    }
}

/*
 * Pairs a view that can show loading with a presenter that deletes one comment by id; the view
 * hears back through onDeleteError or dispose.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface CommentDeleteContract {
    interface View2 extends LoadingView {

        void onDeleteError(String msg);

        void dispose();
    }

    interface Presenter extends Releasable {

        void deleteComment(String commentId);
    }
}

/*
 * Declares marking a reply as read: the presenter sends readComment with the comment id and
 * tipTime, and the view gets onReadSuccess or onReadError with a message.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

/**
 * 该回复已读
 */
public interface CommentReadContract {
    interface View2 extends LoadingView {
        /**
         * 已读成功
         */
        void onReadSuccess();

        void onReadError(String message);
    }

    interface Presenter extends Releasable {

        void readComment(String commentId, long tipTime);
    }
}

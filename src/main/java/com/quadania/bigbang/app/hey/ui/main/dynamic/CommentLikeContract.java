/*
 * Pairs a view told of like and unlike results, each with its own success and error callback, with
 * a presenter that likes a comment or cancels a like by comment id.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface CommentLikeContract {
    interface View2 extends LoadingView {

        void onLikeError(String msg);

        void onCancelLikeSuccess();

        void onLikeSuccess();

        void onCancelLikeError(String msg);
    }

    interface Presenter extends Releasable {

        void likeComment(String commentId);

        void cancelLike(String commentId);
    }
}

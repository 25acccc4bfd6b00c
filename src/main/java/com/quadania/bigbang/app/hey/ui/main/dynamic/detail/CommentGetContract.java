/*
 * Declares the two sides of fetching a single comment: the presenter's getComment request, and the
 * view callbacks that receive either the converted comment or the failure listener, with loading
 * shown through LoadingView.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;

/**
 * 读取评论
 */
public interface CommentGetContract {

    interface View2 extends LoadingView {

        void showItem(DynamicComment dynamicComment);

        /**
         * 失败的描述信息
         */
        void onError(ProgressListener progressListener);
    }

    interface Presenter extends Releasable {

        /**
         * 获取一个评论
         */
        void getComment(String commentId);
    }
}

/*
 * Names the detail screen's presenter and view as the comment-fetch contract's Presenter and
 * View2, adding nothing else.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

public interface DynamicDetailContract {

    interface DynamicDetailPresenter extends CommentGetContract.Presenter {
    }

    interface DynamicDetailView extends CommentGetContract.View2 {
    }
}

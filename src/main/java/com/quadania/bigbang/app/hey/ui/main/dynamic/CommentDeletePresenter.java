/*
 * Sends a delete request for one comment and reports the outcome to the view. The error's message goes
 * to onDeleteError, and any successful reply leads to dispose, since the reply body is not read.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import rx.Subscription;

public class CommentDeletePresenter extends BasePresenter<CommentDeleteContract.View2> implements CommentDeleteContract.Presenter {
    public CommentDeletePresenter(CommentDeleteContract.View2 view) {
        super(view);
    }

    @Override
    public void deleteComment(String commentId) {
        Subscription subscription = api
                .requestCommentDel(commentId)
                .subscribe(createCallback(new BaseCallback<HttpComments.RetCommentDel>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.onDeleteError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpComments.RetCommentDel retCommentDel) {
                        view.dispose();
                    }
                }));
        // The subscription is kept in disposables, which ties the request to the presenter's
        // lifetime through Releasable.
        disposables.add(subscription);
    }
}

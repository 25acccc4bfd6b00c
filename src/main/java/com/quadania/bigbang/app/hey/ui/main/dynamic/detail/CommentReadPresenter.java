/*
 * Marks a comment as read on the server and reports only the outcome to the view: success calls
 * onReadSuccess, and failure calls onReadError with the listener's message. Unlike
 * CommentGetPresenter, it shows no loading state and passes no response data on.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import rx.Subscription;

public class CommentReadPresenter extends BasePresenter<CommentReadContract.View2> implements CommentReadContract.Presenter {
    public CommentReadPresenter(CommentReadContract.View2 view) {
        super(view);
    }

    @Override
    public void readComment(String commentId, long uid) {
        // The long argument goes to the API unchanged; the contract declares it as tipTime.
        Subscription subscription = api.readComment(commentId, uid)
                .subscribe(createCallback(new BaseCallback<HttpComments.RetCommentRead>() {

                    // This is the failure path: once the base class has stored the listener, its
                    // message goes to the view as the error message.
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);
                        view.onReadError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpComments.RetCommentRead ret) {
                        // The response body is not read; only the fact of success reaches the
                        // view.
                        view.onReadSuccess();
                    }
                }));
        // Held in the presenter's disposables, like the other requests here.
        disposables.add(subscription);
    }
}

/*
 * Sends like and cancel-like requests for a comment id. Each request shows the view's loading
 * state first and routes the outcome to the matching view callback. Both subscriptions are added
 * to disposables, as in the other presenters here.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import rx.Subscription;

public class CommentLikePresenter extends BasePresenter<CommentLikeContract.View2> implements CommentLikeContract.Presenter {
    public CommentLikePresenter(CommentLikeContract.View2 view) {
        super(view);
    }

    @Override
    public void likeComment(String commentId) {
        view.showLoading();
        Subscription subscription = api
                .requestCommentLike(commentId)
                .subscribe(createCallback(new BaseCallback<HttpComments.RetCommentsLike>() {
                    @Override
                    public void onError(ProgressListener error) {
                        // The base error handling runs before the view callback, so onLikeError
                        // comes after whatever BaseCallback does with the error.
                        super.onError(error);
                        view.onLikeError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpComments.RetCommentsLike retCommentsLike) {
                        view.onLikeSuccess();
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void cancelLike(String commentId) {
        view.showLoading();
        Subscription subscription = api
                .requestCancelLike(commentId)
                .subscribe(createCallback(new BaseCallback<HttpComments.RetCannelLike>() {
                    @Override
                    public void onError(ProgressListener error) {
                        super.onError(error);
                        view.onCancelLikeError(error.getMessage());
                    }

                    // The reply body is not read; any successful response counts as an unlike.
                    @Override
                    public void onSuccess(HttpComments.RetCannelLike retCannelLike) {
                        view.onCancelLikeSuccess();
                    }
                }));
        disposables.add(subscription);
    }
}

/*
 * Fetches one comment by id for the detail screen: getComment shows loading, subscribes to the API
 * call through a BaseCallback, and hands the outcome to the view. Success converts the returned
 * comment list into one DynamicComment with ProtoConverter, and failure passes the listener on
 * after the base callback has handled it.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.proto.HttpComments;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;

import rx.Subscription;

public class CommentGetPresenter extends BasePresenter<CommentGetContract.View2> implements CommentGetContract.Presenter {
    public CommentGetPresenter(CommentGetContract.View2 view) {
        super(view);
    }

    @Override
    public void getComment(String commentId) {
        view.showLoading();

        Subscription subscription = api.getComment(commentId)
                .subscribe(createCallback(new BaseCallback<HttpComments.RetCommentGet>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        // The base handling runs first, then the view receives the same listener.
                        super.onError(progressListener);
                        view.onError(progressListener);
                    }

                    @Override
                    public void onSuccess(HttpComments.RetCommentGet ret) {
                        DynamicComment dynamicItem = ProtoConverter.toDynamicItemFromList(ret.getComments());
                        view.showItem(dynamicItem);
                    }
                }));

        // Kept in the presenter's disposables alongside its other subscriptions.
        disposables.add(subscription);
    }
}

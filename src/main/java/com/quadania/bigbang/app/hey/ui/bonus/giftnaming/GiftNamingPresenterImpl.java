/*
 * Reads the prize's name and naming state through api.getAward and submits a name through
 * api.setAwardName. Failures hand their code to the view.
 */
package com.quadania.bigbang.app.hey.ui.bonus.giftnaming;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpActive;

import rx.Subscription;

/**
 * The view, api, createCallback and disposables used below are inherited from BasePresenter rather
 * than declared here.
 */
public class GiftNamingPresenterImpl extends BasePresenter<GiftNamingContract.View2> implements GiftNamingContract.Presenter {

    public GiftNamingPresenterImpl(GiftNamingContract.View2 view) {
        super(view);
    }

    @Override
    public void getAward(long topId) {
        // A success passes the whole reply to showAward without reading any of its fields. A
        // failure passes on only the numeric code from the ProgressListener.
        Subscription subscription = api.getAward(topId).subscribe(
                createCallback(new BaseCallback<HttpActive.RetGetAword>() {
                    @Override
                    public void onSuccess(HttpActive.RetGetAword data) {
                        view.showAward(data);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onError(progressListener.getCode());
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void submitName(final String name, long activeId, long topId) {
        // Called before the request is subscribed, so the view hears that the submission has
        // started before any callback can reach it.
        view.clearInput();
        Subscription subscription = api.setAwardName(name, activeId, topId).subscribe(
                createCallback(new BaseCallback<HttpActive.RetSetAwordName>() {
                    @Override
                    public void onSuccess(HttpActive.RetSetAwordName data) {
                        // onRetry comes first in both outcomes, so the view closes the submission
                        // before it learns the result. The name passed on is the argument that was
                        // sent, captured because it is final, and is not read from the reply.
                        view.onRetry();
                        view.onNameSubmitted(name);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onRetry();
                        view.onSubmitFailed(progressListener.getCode());
                    }
                }));
        disposables.add(subscription);
    }
}

package com.quadania.bigbang.app.hey.app;

import com.quadania.bigbang.app.hey.api.BaseApiClient.ApiException;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.errors.ProgressListener;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view, the API client and the subscriptions of a presenter. Subclasses add each
 * request's subscription to disposables, and dispose drops them all.
 */
public abstract class BasePresenter<V> implements Releasable {
    protected V view;
    protected HeyApiClient api;
    protected CompositeSubscription disposables = new CompositeSubscription();

    public BasePresenter(V view) {
        this.view = view;
        this.api = new HeyApiClient();
    }

    /**
     * Wraps callback in a subscriber: a result goes to onSuccess, a failure reaches
     * onError as a ProgressListener holding the error code and the message to show.
     */
    protected <T> Subscriber<T> createCallback(final BaseCallback<T> callback) {
        return new Subscriber<T>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ApiException error = ErrorTranslator.toErrorInfo(e);
                ProgressListener progressListener = new ProgressListener();
                progressListener.setCode(error.getCode());
                progressListener.setMessage(error.getMessage());
                progressListener.setReady(true);
                callback.onError(progressListener);
            }

            @Override
            public void onNext(T result) {
                callback.onSuccess(result);
            }
        };
    }

    @Override
    public void dispose() {
        disposables.clear();
    }
}

/*
 * Implements the binding presenter by turning each request into an api subscription. Each result
 * handler is wrapped with createCallback, and the subscription is added to disposables. A
 * successful call reports back to the view with the type that was requested, and an error passes
 * the ProgressListener message to the view. The loaded proto is converted to ThirdBindInfo before
 * it is shown.
 */
package com.quadania.bigbang.app.hey.ui.settings.bind;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.errors.ResultCallback;
import com.quadania.bigbang.app.hey.model.ThirdBindInfo;
import com.quadania.bigbang.app.hey.proto.HttpLogin;

import rx.Subscription;

public class ThirdBindPresenter extends BasePresenter<BindContract.BindView> implements BindContract.BindPresenter {

    public ThirdBindPresenter(BindContract.BindView view) {
        super(view);
    }

    @Override
    public void unbind(final int type) {
        Subscription subscription = api.unbindThird(type)
                .subscribe(createCallback(new BaseCallback<HttpLogin.RetUnbindThird>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        // The base error handling runs first, then the view receives the message
                        // for its toast.
                        super.onError(progressListener);
                        view.onUnbindError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpLogin.RetUnbindThird retUnbindThird) {
                        view.onUnbindSuccess(type);
                    }
                }));
        // Added to the inherited disposables collection, as is every subscription in this class.
        disposables.add(subscription);
    }

    @Override
    public void bind(final int type, String uid) {
        Subscription subscription = api.bindThird(type, uid)
                .subscribe(createCallback(new BaseCallback<HttpLogin.RetBindThird>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);
                        view.onBindError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpLogin.RetBindThird retBindThird) {
                        view.onBindSuccess(type);
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void loadQiuqiuLoginType(final ResultCallback<Integer> callback) {
        // Loading is shown here but is hidden only by the caller's onSuccess.
        view.showLoading();
        Subscription subscription = api.getQiuqiuLoginType()
                .subscribe(createCallback(new BaseCallback<HttpLogin.RetQiuqiuLoginType>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        // A failure is reported as success with type 0, without calling
                        // super.onError, so the caller's onSuccess runs on both outcomes.
                        callback.onSuccess(0);
                    }

                    @Override
                    public void onSuccess(HttpLogin.RetQiuqiuLoginType retQiuqiuLoginType) {
                        callback.onSuccess(retQiuqiuLoginType.getType());
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void loadThirdInfo() {
        Subscription subscription = api.getThirdInfo()
                .subscribe(createCallback(new BaseCallback<HttpLogin.RetThirdInfo>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);
                        view.showError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpLogin.RetThirdInfo retThirdInfo) {
                        // ProtoConverter maps the response to the model that the fragment caches
                        // and later changes on bind or unbind.
                        ThirdBindInfo thirdBindInfo = ProtoConverter.toThirdBindInfo(retThirdInfo);
                        view.showThirdInfo(thirdBindInfo);
                    }
                }));
        disposables.add(subscription);
    }
}

/*
 * Serves the widget screen by handing user-info updates to a UserEditPresenterImpl built on the
 * same view, and by loading widget groups through the user API's getIconPlusList. Results are
 * converted by ProtoConverter into UserHeaderGroup lists before reaching the view. The
 * subscription goes into the inherited disposables, and dispose releases both this presenter and
 * the inner one.
 */
package com.quadania.bigbang.app.hey.ui.main.account.headerwidget;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditPresenterImpl;

import rx.Subscription;

public class AccountUserWidgetPresenter extends BasePresenter<AccountUserWidgetContract.View2>
        implements AccountUserWidgetContract.Presenter {
    /**
     * Inner presenter that handles updateUserInfo. It reports to the same view object, so
     * onUpdateSuccess and showUpdateError reach the activity directly.
     */
    private UserEditPresenterImpl infoPresenter = null;

    public AccountUserWidgetPresenter(AccountUserWidgetContract.View2 view) {
        super(view);
        infoPresenter = new UserEditPresenterImpl(view);
    }

    @Override
    public void dispose() {
        super.dispose();
        infoPresenter.dispose();
    }

    @Override
    public void updateUserInfo(UserInfo info) {
        infoPresenter.updateUserInfo(info);
    }

    @Override
    public void loadHeaders() {
        // The activity's showLoading is empty; the pull-to-refresh header serves as the visible
        // indicator.
        view.showLoading();
        Subscription subscription = api.getUserApi()
                .getIconPlusList(createCallback(new BaseCallback<HttpUser.RetIconPlusList>() {
                    @Override
                    public void onSuccess(HttpUser.RetIconPlusList message) {
                        view.showHeaderGroups(ProtoConverter.toUserHeaderGroupList(message.getListList()));
                    }

                    // Failures reach the view as the listener's message, and showError also ends the
                    // refresh.
                    @Override
                    public void onError(ProgressListener listener) {
                        view.showError(listener.getMessage());
                    }
                }));
        // Tracking the subscription lets dispose cancel a request that is still running.
        disposables.add(subscription);
    }
}

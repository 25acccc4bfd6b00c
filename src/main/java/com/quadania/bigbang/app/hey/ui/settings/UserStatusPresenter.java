/*
 * Presenter for a user status screen. It fetches the system status for an account and a
 * user/target id pair itself, and hands all four report calls to an inner ReportPresenter built on
 * the same view. Report outcomes therefore reach the view through onReportSuccess and
 * deleteComment, and status outcomes through showUserSysStatus and showError.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.errors.ProgressListener;

import rx.Subscription;

public class UserStatusPresenter
    extends BasePresenter<UserStatusContracts.UserStatusViewContract>
    implements UserStatusContracts.UserStatusPresenterContract {
    private ReportPresenter reportPresenter = null;
    public UserStatusPresenter(UserStatusContracts.UserStatusViewContract view) {
        super(view);
        // The view can be passed on as a report view because its contract extends
        // ReportViewContract.
        reportPresenter = new ReportPresenter(view);
    }

    @Override
    public void dispose() {
        reportPresenter.dispose();
        // The inner presenter is disposed first, then this presenter's own base state.
        super.dispose();
    }

    @Override
    public void reportWithDetail(long userId, long targetType, String detail) {
        reportPresenter.reportWithDetail(userId, targetType, detail);
    }

    @Override
    public void reportSpam(long userId, String message) {
        reportPresenter.reportSpam(userId, message);
    }

    @Override
    public void loadUserSysStatus(String account, long userId, long targetId) {
        // No loading indicator is shown, and the full reply object is handed to the view
        // unchanged.
        Subscription r = api.getUserSysStatus(account, userId, targetId)
            .subscribe(createCallback(new BaseCallback<HttpUser.RetGetUserSysStatus>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpUser.RetGetUserSysStatus res) {
                view.showUserSysStatus(res);
            }
        }));
        disposables.add(r);
    }

    @Override
    public void reportAbuse(long userId, String content) {
        reportPresenter.reportAbuse(userId, content);
    }

    @Override
    public void reportFraud(long userId, String content) {
        reportPresenter.reportFraud(userId, content);
    }
}

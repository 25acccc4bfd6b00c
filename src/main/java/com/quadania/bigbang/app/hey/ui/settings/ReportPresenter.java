/*
 * Sends user reports to the server through four request kinds: spam, abuse, fraud, and a detailed
 * report carrying a target type. Each is built the same way: call the api, subscribe with a
 * callback wrapped by createCallback, and store the subscription in the inherited disposables.
 * Every success calls onReportSuccess and every failure calls deleteComment, so the view cannot
 * tell which report kind answered.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.errors.ProgressListener;

import rx.Subscription;

public class ReportPresenter
    extends BasePresenter<ReportContracts.ReportViewContract>
    implements ReportContracts.ReportPresenterContract {
    public ReportPresenter(ReportContracts.ReportViewContract view) {
        super(view);
    }

    @Override
    public void reportSpam(long uid, String content) {
        // No loading indicator is shown for reports, unlike the suggestion and talk presenters.
        Subscription r = api.reportSpam(uid, content)
            .subscribe(createCallback(new BaseCallback<HttpSystem.RetReport>() {
                // For every report request, the error message is passed to deleteComment.
                @Override
                public void onError(ProgressListener listener) {
                    super.onError(listener);
                    view.deleteComment(listener.getMessage());
                }

                @Override
                public void onSuccess(HttpSystem.RetReport res) {
                    // The RetReport body is ignored, and reaching onSuccess is the only signal
                    // used.
                    view.onReportSuccess();
                }
            }));
        // Each call adds its own subscription, so several reports in flight are all kept.
        disposables.add(r);
    }

    @Override
    public void reportWithDetail(long uid, long targetType, String detail) {
        // The detailed variant adds targetType between the user id and the text, and the value is
        // passed through as given.
        Subscription r = api.reportWithDetail(uid, targetType, detail)
            .subscribe(createCallback(new BaseCallback<HttpSystem.RetReport>() {
                @Override
                public void onError(ProgressListener listener) {
                    super.onError(listener);
                    view.deleteComment(listener.getMessage());
                }

                @Override
                public void onSuccess(HttpSystem.RetReport res) {
                    view.onReportSuccess();
                }
            }));
        disposables.add(r);
    }

    @Override
    public void reportAbuse(long uid, String content) {
        // Same flow as reportSpam, and only the api endpoint differs.
        Subscription r = api.reportAbuse(uid, content)
            .subscribe(createCallback(new BaseCallback<HttpSystem.RetReport>() {
                @Override
                public void onError(ProgressListener listener) {
                    super.onError(listener);
                    view.deleteComment(listener.getMessage());
                }

                @Override
                public void onSuccess(HttpSystem.RetReport res) {
                    view.onReportSuccess();
                }
            }));
        disposables.add(r);
    }

    @Override
    public void reportFraud(long uid, String content) {
        // Same flow again for fraud, since all four methods share identical callbacks.
        Subscription r = api.reportFraud(uid, content)
            .subscribe(createCallback(new BaseCallback<HttpSystem.RetReport>() {
                @Override
                public void onError(ProgressListener listener) {
                    super.onError(listener);
                    view.deleteComment(listener.getMessage());
                }

                @Override
                public void onSuccess(HttpSystem.RetReport res) {
                    view.onReportSuccess();
                }
            }));
        disposables.add(r);
    }
}

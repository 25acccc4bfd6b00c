/*
 * Declares the report view and presenter. The presenter sends one of four report kinds, and the
 * view hears back through onReportSuccess, or through deleteComment, which receives the error
 * message on failure.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface ReportContracts {
    interface ReportViewContract extends LoadingView {
        void deleteComment(String errmsg);
        void onReportSuccess();
    }

    interface ReportPresenterContract extends Releasable {
        void reportWithDetail(long userId, long targetType, String detail);
        void reportSpam(long uid, String content);
        void reportAbuse(long uid, String content);
        void reportFraud(long uid, String content);
    }
}

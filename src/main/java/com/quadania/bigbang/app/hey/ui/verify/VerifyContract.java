package com.quadania.bigbang.app.hey.ui.verify;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

/**
 * The slider check: the view is told of a passed drag or of an error.
 */
public interface VerifyContract {

    interface View extends LoadingView {
        void onDragSuccess();

        void onVerifyError(String msg);
    }

    interface Presenter extends Releasable {
    }
}

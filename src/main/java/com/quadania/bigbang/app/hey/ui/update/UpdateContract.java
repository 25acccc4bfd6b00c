/*
 * Pairs a view that shows loading, an update or an error message with a releasable presenter whose
 * checkUpdate starts the version check.
 */
package com.quadania.bigbang.app.hey.ui.update;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.UpdateInfo;

public interface UpdateContract {
    interface UpdateView extends LoadingView {
        void showUpdate(UpdateInfo updateInfo);
        void showError(String message);
    }

    interface UpdatePresenter extends Releasable {

        void checkUpdate();
    }
}

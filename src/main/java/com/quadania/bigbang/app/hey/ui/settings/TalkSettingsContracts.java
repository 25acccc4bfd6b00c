/*
 * Declares the talk setting view and presenter: loading and saving both answer through
 * onTalkConfigSaved with the resulting flag, or through showError on failure.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface TalkSettingsContracts {
    interface TalkViewContract extends LoadingView {
        void showError(String message);
        void onTalkConfigSaved(boolean enable);
    }

    interface TalkPresenterContract extends Releasable {
        void loadTalkConfig(long uid);
        void saveTalkConfig(long uid, boolean enable);
    }
}

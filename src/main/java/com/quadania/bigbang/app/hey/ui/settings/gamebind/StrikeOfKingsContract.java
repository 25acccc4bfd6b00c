/*
 * Pairs the StrikeOfKings bind screen with its presenter. The presenter returns picker options
 * through a callback and submits the four form values, and the view hears back through
 * onBindSuccess, showError and the loading calls it inherits from LoadingView.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.errors.ResultCallback;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfo;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfoChoose;

public class StrikeOfKingsContract {

    interface Presenter extends Releasable {
        void loadStrikeOfKingsChoose(ResultCallback<StrikeOfKingsInfoChoose> callback);

        void bindAccount(String name, IDValue zone, IDValue level, IDValue position);
    }

    interface View2 extends LoadingView {
        void onBindSuccess(StrikeOfKingsInfo info);

        void showError(String error);
    }
}

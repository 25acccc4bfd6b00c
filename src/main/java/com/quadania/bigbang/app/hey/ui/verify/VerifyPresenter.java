package com.quadania.bigbang.app.hey.ui.verify;

import com.quadania.bigbang.app.hey.app.BasePresenter;

/**
 * Presenter of the slider check; the check itself runs on the screen.
 */
public class VerifyPresenter extends BasePresenter<VerifyContract.View> implements VerifyContract.Presenter {

    public VerifyPresenter(VerifyContract.View view) {
        super(view);
    }
}

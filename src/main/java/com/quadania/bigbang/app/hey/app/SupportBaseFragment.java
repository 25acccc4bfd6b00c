package com.quadania.bigbang.app.hey.app;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs: holds the presenter and disposes it with the dialog.
 */
public abstract class SupportBaseFragment<T extends Releasable> extends DialogFragment {
    protected T presenter;

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs when the dialog's views are torn down, so that state bound to them can be cleared.
     */
    public void onReset() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onReset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dispose();
        }
    }
}

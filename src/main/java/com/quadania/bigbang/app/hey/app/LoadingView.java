package com.quadania.bigbang.app.hey.app;

/**
 * The part of a screen that a presenter shows and hides while a request runs.
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();
}

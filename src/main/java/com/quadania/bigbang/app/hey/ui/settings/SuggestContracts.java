/*
 * Declares a suggestion screen: the presenter submits a message, and the view is told it was sent
 * or given an error message.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface SuggestContracts {
    interface SuggestViewContract extends LoadingView {
        void onSuggestionSent();
        void showError(String errMsg);
    }

    interface SuggestPresenterContract extends Releasable {
        void submitSuggestion(String message);
    }
}

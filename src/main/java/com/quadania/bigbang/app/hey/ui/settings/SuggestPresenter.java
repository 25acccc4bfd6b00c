/*
 * Submits a feedback message to the server and reports to its view whether it was sent or failed.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.errors.ProgressListener;

import rx.Subscription;

public class SuggestPresenter
    extends BasePresenter<SuggestContracts.SuggestViewContract>
    implements SuggestContracts.SuggestPresenterContract {
    public SuggestPresenter(SuggestContracts.SuggestViewContract view) {
        super(view);
    }

    @Override
    public void submitSuggestion(String content) {
        // Loading starts before the request, and neither callback here stops it.
        view.showLoading();
        Subscription r = api.submitSuggestion(content)
            .subscribe(createCallback(new BaseCallback<HttpSystem.RetSuggestMessage>() {
            @Override
            public void onError(ProgressListener listener) {
                // Base error handling runs before the message is shown.
                super.onError(listener);
                view.showError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpSystem.RetSuggestMessage res) {
                // The RetSuggestMessage body is not examined, and success alone triggers
                // onSuggestionSent.
                view.onSuggestionSent();
            }
        }));
        // The subscription is held in the inherited disposables.
        disposables.add(r);
    }
}

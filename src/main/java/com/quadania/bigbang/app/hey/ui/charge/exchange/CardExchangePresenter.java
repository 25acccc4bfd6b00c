/*
 * Binds a card to the user: bindCard shows the loading state and sends number and password to the
 * API. On success the view gets the card number back, on failure the error object goes to
 * showError. The subscription is added to disposables.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;

public class CardExchangePresenter extends BasePresenter<CardExchangeContract.View2>
        implements CardExchangeContract.Presenter {


    public CardExchangePresenter(CardExchangeContract.View2 view) {
        super(view);
    }

    @Override
    public void bindCard(final String cardNumber, final String password) {
        view.showLoading();
        Subscription subscription = api.setUserCardId(cardNumber, password)
                .subscribe(this.createCallback(new BaseCallback<HttpUser.RetSetUserCardID>() {

                    @Override
                    public void onError(ProgressListener error) {
                        view.showError(error);
                    }

                    @Override
                    public void onSuccess(HttpUser.RetSetUserCardID data) {
                        // The RetSetUserCardID payload is ignored; the view is told the number the
                        // caller supplied, not a value from the server.
                        view.onCardBound(cardNumber);
                    }
                }));
        disposables.add(subscription);
    }
}

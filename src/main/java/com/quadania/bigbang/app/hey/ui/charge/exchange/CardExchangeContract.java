/*
 * Pairs a presenter that binds a card from its number and password with a view that shows loading,
 * an error, or the card number that was bound.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.errors.ProgressListener;

public interface CardExchangeContract {

    interface Presenter extends Releasable {

        public void bindCard(String cardNumber, String cardPassword);
    }

    interface View2 extends LoadingView {

        public void showError(ProgressListener error);

        /**
         * Receives the number the caller passed to bindCard, as CardExchangePresenter shows.
         */
        public void onCardBound(String cardNumber);
    }
}

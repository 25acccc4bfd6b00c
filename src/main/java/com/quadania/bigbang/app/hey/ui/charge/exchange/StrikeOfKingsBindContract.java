/*
 * Extends the balance-and-bank contract with a withdrawal call and its two outcomes, so a single
 * view and presenter cover both loading and withdrawing. onError receives the whole error object
 * rather than only its message.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.model.ExchangeCashResult;

public interface StrikeOfKingsBindContract {
    interface StrikeOfKingsBindView extends ExchangePreContract.View2 {
        void onWithdrawSuccess(ExchangeCashResult result);
        void onError(ProgressListener listener);
    }

    interface StrikeOfKingsBindPresenter extends ExchangePreContract.Presenter {
        void withdraw(float money, BankInfo bankInfo);
    }

}

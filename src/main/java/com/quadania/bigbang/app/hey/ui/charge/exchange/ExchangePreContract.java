/*
 * Defines the view callbacks and presenter calls used by screens that show the black-coin balance
 * and the bound bank account. StrikeOfKingsBindContract extends both sides, and the count passed
 * to onBlackCoinLoaded has already been divided by ten.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BankInfo;

public interface ExchangePreContract {
    interface View2 extends LoadingView {
        void onBlackCoinLoaded(float count);

        void onBankInfoLoaded(BankInfo bankInfo);

        void onBlackCoinError(String error);

        void onBankInfoError(String error);
    }


    interface Presenter extends Releasable {
        void loadBlackCoin();

        void loadBankInfo();
    }

}

/*
 * Fetches the user's black-coin balance and bound bank account from the API and forwards each
 * result, or each error message, to the View2. Each load shows the loading indicator, subscribes
 * through the base class's createCallback wrapper, and adds the subscription to disposables so
 * that disposing the presenter cancels it. The two loads are independent and can be called in
 * either order.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;

public class ExchangeBalancePresenter extends BasePresenter<ExchangePreContract.View2> implements ExchangePreContract.Presenter {
    public ExchangeBalancePresenter(ExchangePreContract.View2 view) {
        super(view);
    }

    @Override
    public void loadBlackCoin() {
        view.showLoading();
        Subscription s = api.getUserBlackCoin()
                .subscribe(createCallback(new BaseCallback<HttpUser.RetGetUserBlackCoin>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.onBlackCoinError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpUser.RetGetUserBlackCoin result) {
                        // server amounts are in tenths
                        float blackCoin = result.getBlackCoin() / 10.0f;
                        // A raw value of 125 from the server reaches the view as 12.5.
                        view.onBlackCoinLoaded(blackCoin);
                    }

                }));

        disposables.add(s);
    }

    @Override
    public void loadBankInfo() {
        view.showLoading();
        Subscription subscription = api.getUserBankInfo()
                .subscribe(createCallback(new BaseCallback<HttpUser.RetGetUserBankInfo>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.onBankInfoError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpUser.RetGetUserBankInfo result) {
                        // -1 when the bank id is missing or not numeric
                        int bankId = -1;

                        try {
                            // A non-numeric or null open-bank value makes Integer.valueOf throw
                            // NumberFormatException. The catch then leaves bankId at -1, which
                            // BankList resolves to its "other bank" entry.
                            bankId = Integer.valueOf(result.getOpenBank());
                        } catch (Exception e) {

                        }
                        BankInfo bankInfo = new BankInfo(result.getBankCard(), result.getName(), bankId);
                        view.onBankInfoLoaded(bankInfo);
                    }

                }));

        disposables.add(subscription);
    }
}

/*
 * Drives the cash-withdrawal screen. It submits a withdrawal itself and delegates loading the
 * balance and bank info to an ExchangeBalancePresenter bound to the same view. On a successful
 * withdrawal it turns the bank id into a name and icon via BankList, hands the view an
 * ExchangeCashResult, and then sends a component signal. dispose tears down the inner presenter
 * before this presenter's own subscriptions.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.model.ExchangeCashResult;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;

public class ExchangeCashPresenter extends BasePresenter<StrikeOfKingsBindContract.StrikeOfKingsBindView>
        implements StrikeOfKingsBindContract.StrikeOfKingsBindPresenter {
    /**
     * Built with this presenter's view, so its callbacks land on the same screen. It keeps its own
     * disposables, which is why dispose has to release it separately.
     */
    private ExchangeBalancePresenter balancePresenter;

    public ExchangeCashPresenter(StrikeOfKingsBindContract.StrikeOfKingsBindView view) {
        super(view);
        balancePresenter = new ExchangeBalancePresenter(view);
    }

    @Override
    public void dispose() {
        balancePresenter.dispose();
        super.dispose();
    }

    @Override
    public void withdraw(final float money, final BankInfo bankInfo) {
        view.showLoading();

        Subscription s = api.withdraw(money)
                .subscribe(createCallback(new BaseCallback<HttpUser.RetUserWithDraw>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.onError(error);
                    }

                    @Override
                    public void onSuccess(HttpUser.RetUserWithDraw result) {
                        // An unknown bank id, including the -1 from a failed parse, maps to the
                        // "other bank" entry, so bank is never null here.
                        BankList.BankItem bank = BankList.getInstance().getBankById(bankInfo.getBankId());
                        String bankName = bank.getName();
                        int bankLogoRes = bank.getIconRes();

                        // The amount and card id come from the arguments of the withdraw call, not
                        // from the server response.
                        view.onWithdrawSuccess(new ExchangeCashResult(bankName, bankLogoRes, money, bankInfo.getBankCardId()));
                        com.app.lib.life.signal.ComponentSignalManager.sendSignal(14);
                    }
                }));

        disposables.add(s);

    }

    @Override
    public void loadBlackCoin() {
        balancePresenter.loadBlackCoin();

    }

    @Override
    public void loadBankInfo() {
        balancePresenter.loadBankInfo();

    }

}

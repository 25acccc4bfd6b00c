package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.model.ExchangeCashResult;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import f.h_2;

/**
 * Handles withdrawals. Balance and bank loading go to an ExchangeBalancePresenter.
 */
public class ExchangeCashPresenter extends BasePresenter<StrikeOfKingsBindContract.StrikeOfKingsBindView>
        implements StrikeOfKingsBindContract.StrikeOfKingsBindPresenter {
    private ExchangeBalancePresenter balancePresenter;

    public ExchangeCashPresenter(StrikeOfKingsBindContract.StrikeOfKingsBindView view) {
        super(view);
        // The inner presenter gets this same view, so its callbacks reach the screen directly.
        balancePresenter = new ExchangeBalancePresenter(view);
    }

    @Override
    public void withdraw(final float money, final BankInfo bankInfo) {
        view.showLoading();

        h_2 s = api.withdraw(money)
                .b(createCallback(new BaseCallback<HttpUser.RetUserWithDraw>() {
                    @Override
                    public void setProgressListener(ProgressListener holder) {
                        view.onError(holder);
                    }

                    @Override
                    public void onSuccess(HttpUser.RetUserWithDraw result) {
                        // Bank name and logo come from the local catalogue. An unknown id shows
                        // the catch-all bank.
                        BankList.BankItem bank = BankList.getInstance().getBankById(bankInfo.getBankId());
                        String bankName = bank.getName();
                        int bankLogoRes = bank.getIconRes();

                        // The amount is the one sent in the request, not a value from the
                        // response.
                        view.onWithdrawSuccess(new ExchangeCashResult(bankName, bankLogoRes, money, bankInfo.getBankCardId()));
                        com.c.a.a.a.a_2.a(14);
                    }
                }));

        disposables.a(s);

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

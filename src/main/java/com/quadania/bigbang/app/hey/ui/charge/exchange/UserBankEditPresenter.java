/*
 * Binds a bank account for the current user: bindBank shows the loading state, sends the account
 * type and number to the API, and passes the view either the error or a BankInfo. The subscription
 * is added to the presenter's disposables.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;

public class UserBankEditPresenter extends BasePresenter<UserBankEditContract.View2>
        implements UserBankEditContract.Presenter {


    public UserBankEditPresenter(UserBankEditContract.View2 view) {
        super(view);
    }

    @Override
    public void bindBank(final String name, final int type, final String account) {
        view.showLoading();
        Subscription subscription = api.setUserBank(type, account)
                .subscribe(this.createCallback(new BaseCallback<HttpUser.RetSetUserBank>() {

                    @Override
                    public void onError(ProgressListener error) {
                        view.showError(error);
                    }

                    @Override
                    public void onSuccess(HttpUser.RetSetUserBank data) {
                        // The name is never sent to the server, and the response data is not read;
                        // the BankInfo is built only from the caller's arguments.
                        BankInfo bankInfo = new BankInfo(account, name, type);
                        view.onBankBound(bankInfo);
                    }
                }));
        // Adding the subscription to disposables keeps it with the presenter's other pending
        // requests.
        disposables.add(subscription);
    }
}

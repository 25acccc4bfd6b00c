package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.BankInfo;

public interface UserBankEditContract {

    interface View2 extends LoadingView {
        void showError(ProgressListener error);

        /**
         * Receives the bank details once binding succeeds.
         */
        void onBankBound(BankInfo bankInfo);
    }


    interface Presenter extends Releasable {
        /**
         * type takes a BankList id. The loading side parses the stored value back into that
         * id.
         */
        void bindBank(String name, int type, String account);
    }

}

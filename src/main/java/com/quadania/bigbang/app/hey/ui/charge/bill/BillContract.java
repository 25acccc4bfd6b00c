/*
 * Defines the contract for the bill screen: the presenter loads bills for a user id, and the view
 * receives either the bill list or an error text.
 */
package com.quadania.bigbang.app.hey.ui.charge.bill;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.proto.HttpGift;

import java.util.List;

public interface BillContract {
    interface BillView extends LoadingView {
        void showError(String content);

        void showBills(List<HttpGift.BillNode> items);
    }

    interface BillPresenter extends Releasable {
        void loadBills(long userId);
    }
}

/*
 * Sent-bill tab: it pages 20 at a time like the received tab but with send true; an empty id
 * starts from the top and the last item's bill id continues.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

public class GiftSentFragment extends GiftListFragment {

    @Override
    public void onRefresh() {
        presenter.loadBills("", 20, true);
    }

    @Override
    public void onLoadMore() {
        // Continue paging after the last loaded bill
        GiftBillContract.GiftBillItem last
                = (GiftBillContract.GiftBillItem) adapter.getItem(adapter.getItemCount() - 1);
        presenter.loadBills(last.getBillId(), 20, true);
    }

}

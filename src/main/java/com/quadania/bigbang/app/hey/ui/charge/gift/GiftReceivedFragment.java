/*
 * Received-bill tab: onRefresh loads the first 20 bills with an empty id, and onLoadMore continues
 * from the last adapter item's bill id, always with send false.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

public class GiftReceivedFragment extends GiftListFragment {
    @Override
    public void onRefresh() {
        presenter.loadBills("", 20, false);
    }

    @Override
    public void onLoadMore() {
        // Continue paging after the last loaded bill
        GiftBillContract.GiftBillItem last
                = (GiftBillContract.GiftBillItem) adapter.getItem(adapter.getItemCount() - 1);
        presenter.loadBills(last.getBillId(), 20, false);
    }
}

/*
 * Loads the gift catalogue for a GiftCallback. loadGifts shows loading, requests getGifts, maps
 * every GiftNode into a GiftCache.GiftItem and delivers the list through showGifts. The mapping
 * step sits in the chain before the callback, so the view only receives converted items. The
 * subscription joins disposables, as in the other presenters here.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.resource2.GiftCache;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class GiftPresenter
        extends BasePresenter<GiftListeners.GiftCallback>
        implements GiftListeners.GiftListPresenter {

    public GiftPresenter(GiftListeners.GiftCallback callback) {
        super(callback);
    }

    @Override
    public void loadGifts() {
        view.showLoading();
        Subscription subscription = api.getGifts()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<HttpGift.RetGetGifts, List<GiftCache.GiftItem>>() {
                    @Override
                    public List<GiftCache.GiftItem> call(HttpGift.RetGetGifts retGetGifts) {
                        List<HttpGift.RetGetGifts.GiftNode> list = retGetGifts.getListList();
                        List<GiftCache.GiftItem> items = new ArrayList<>();
                        for (HttpGift.RetGetGifts.GiftNode node : list) {
                            GiftCache.GiftItem item = new GiftCache.GiftItem();
                            item.setIcon(node.getUrl());
                            item.setName(node.getGiftName());
                            // count here holds the node's price, the same field that GiftBillItem
                            // fills with coins per single gift.
                            item.setCount(node.getPrice());
                            item.setGiftId(node.getGiftID());
                            items.add(item);
                        }
                        return items;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<List<GiftCache.GiftItem>>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        // Unlike the bill and send presenters, this override calls the base
                        // implementation before showing the error.
                        super.onError(listener);
                        view.showError(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(List<GiftCache.GiftItem> list) {
                        view.showGifts(list);
                    }
                }));
        disposables.add(subscription);
    }
}

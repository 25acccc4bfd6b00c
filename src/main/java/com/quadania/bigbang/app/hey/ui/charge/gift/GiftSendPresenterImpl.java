/*
 * Implements GiftSendPresenter with two independent requests. Each one shows loading, subscribes
 * through createCallback and adds its subscription to disposables. loadTotal fetches
 * getUserGiftTotal for a uid and passes the result to showTotal; sendGift sends count of gfItem to
 * toUid and calls onGiftSent. Each request routes the message from onError to its own
 * method, showTotalError or showSendError, so the view can tell the two apart.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.resource2.GiftCache;

import rx.Subscription;

public class GiftSendPresenterImpl extends BasePresenter<GiftSendContract.GiftSendView>
        implements GiftSendContract.GiftSendPresenter {

    public GiftSendPresenterImpl(GiftSendContract.GiftSendView view) {
        super(view);
    }

    @Override
    public void loadTotal(long uid) {
        view.showLoading();
        Subscription subscription
                = api.getUserGiftTotal(uid).subscribe(createCallback(new BaseCallback<HttpGift.RetUserGiftTotal>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.showTotalError(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpGift.RetUserGiftTotal retUserGiftTotal) {
                view.showTotal(retUserGiftTotal);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void sendGift(long toUid, int count, GiftCache.GiftItem gfItem) {
        view.showLoading();
        // The reply body is never read; reaching onSuccess only triggers onGiftSent.
        Subscription subscription = api.sendGift(toUid, count, gfItem)
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetHttpSendGift>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.showSendError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRoom.RetHttpSendGift retHttpSendGift) {
                        view.onGiftSent();
                    }
                }));
        disposables.add(subscription);
    }
}

/*
 * Contract for sending gifts: the presenter loads a user's gift total or sends a count of one gift
 * to a uid, and the view has a separate error method and success method for each request.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.resource2.GiftCache;

public interface GiftSendContract {
    interface GiftSendView extends LoadingView {
        void showTotal(HttpGift.RetUserGiftTotal total);

        void showTotalError(String message);

        void showSendError(String message);

        void onGiftSent();
    }

    interface GiftSendPresenter extends Releasable {
        void loadTotal(long uid);

        void sendGift(long toUid, int count, GiftCache.GiftItem gfItem);
    }
}

/*
 * Contract of an online event's gift history: the presenter loads a page of gift records, and the
 * view replaces or extends its list, or shows the error.
 */
package com.quadania.bigbang.app.hey.ui.online;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

import java.util.List;

public interface OnLineGiftContract {
    interface OnLineGiftView extends LoadingView {
        void onError(String error);

        /**
         * append is false for a first page, which replaces the list.
         */
        void showGifts(List gifts, boolean append);
    }

    interface OnLineGiftPresenter extends Releasable {
        void loadGifts(long epId, int offset, int count);
    }

    /**
     * One gift given in the event: who sent it, what it was, its price text and when (ms).
     */
    class GiftRecord {
        BaseInfo sender;
        String price;
        String giftIcon;
        String giftName;
        long time;

        public GiftRecord(BaseInfo sender, String price, String giftIcon, String giftName, long time) {
            this.sender = sender;
            this.price = price;
            this.giftIcon = giftIcon;
            this.giftName = giftName;
            this.time = time;
        }
    }
}

/*
 * Defines the gift bill screen. GiftBillItem turns one server UGBNode into view data, GiftBillView
 * receives lists of those items or an error message, and GiftBillPresenter loads a page of bills.
 * The presenter sets each item's selected flag after construction, so the flag only has meaning
 * once loadBills has processed a response.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.resource2.GiftCache;

import java.util.List;

public interface GiftBillContract {
    class GiftBillItem {

        private int number;
        private int coin;
        private String billId;
        private BaseInfo receiver;
        private BaseInfo sender;
        private long time;
        private GiftCache.GiftItem gift;
        boolean selected = false;

        public GiftBillItem(HttpGift.RetUserGiftBill.UGBNode node) {
            number = node.getNumber();
            coin = node.getCoin();
            billId = node.getBillID();

            gift = new GiftCache.GiftItem();
            gift.setName(node.getGiftName());
            gift.setGiftId(node.getGiftID());
            // Coins per single gift
            gift.setCount(coin / number);
            gift.setIcon(node.getUrl());
            receiver = ProtoConverter.toBaseInfo(node.getReceiver());
            sender = ProtoConverter.toBaseInfo(node.getSender());
            // Server time is in seconds
            time = node.getTime() * 1000L;
        }

        public int getNumber() {
            return number;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getCoin() {
            return coin;
        }

        public String getBillId() {
            return billId;
        }

        public BaseInfo getReceiver() {
            return receiver;
        }

        public BaseInfo getSender() {
            return sender;
        }

        public long getTime() {
            return time;
        }

        public GiftCache.GiftItem getGift() {
            return gift;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    interface GiftBillView extends LoadingView {

        void showBills(List<GiftBillItem> bills, boolean loadMore);

        void showError(String msg);

    }

    interface GiftBillPresenter extends Releasable {

        /**
         * gbId is the bill id to continue after, or empty for the first page; the tab fragments
         * pass count 20 and use send to choose between sent and received bills.
         */
        void loadBills(String gbId, int count, boolean send);
    }
}

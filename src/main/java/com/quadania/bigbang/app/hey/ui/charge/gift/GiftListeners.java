/*
 * Contract for the gift catalogue: GiftListPresenter.loadGifts fetches the list, and GiftCallback
 * shows loading and then either the items or an error message.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.resource2.GiftCache;

import java.util.List;

public interface GiftListeners {
    interface GiftCallback extends LoadingView {
        void showGifts(List<GiftCache.GiftItem> items);

        void showError(String msg);
    }

    interface GiftListPresenter extends Releasable {
        void loadGifts();
    }

}

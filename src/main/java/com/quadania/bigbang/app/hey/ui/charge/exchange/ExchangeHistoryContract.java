/*
 * Defines how the withdrawal history screen asks for a page of records and how the results come
 * back. onHistoryLoaded takes an untyped list and a flag saying whether to append it.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface ExchangeHistoryContract {

    interface View2 extends LoadingView {
        void onLoadError(String error);
        void onHistoryLoaded(List result, boolean load);
    }


    interface Presenter extends Releasable {
        void loadHistory(int page, int type);

    }

}

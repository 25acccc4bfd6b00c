/*
 * Contract of the quiz diamonds ranking: the presenter loads a page from an offset, and the view
 * replaces or extends its rows, or shows the error.
 */
package com.quadania.bigbang.app.hey.ui.exam.order;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface DiamondsOrderContract {
    interface View extends LoadingView {
        void setOrders(List data, boolean loadmore);

        void showError(String message);

        boolean canLoadMore();
    }

    interface Presenter extends Releasable {
        void loadOrders(int offset, long limit);
    }
}

/*
 * Defines the view callbacks and presenter calls for listing goods and exchanging one of them for
 * black coin. The view is told about loaded goods or a load error, and about an exchange result
 * with the remaining balance or a failure with a status code and message.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.GoodsInfo;

import java.util.List;

public interface ExchangeBlackCoinContract {


    interface View2 extends LoadingView {
        /**
         * error is the server status code and msg is its message.
         */
        void onExchangeError(int error, String msg);

        void onLoadError(String msg);

        void onGoodsLoaded(List<GoodsInfo> goods);

        void onExchangeSuccess(GoodsInfo goods, float blackCoinResidue);
    }

    interface Presenter extends Releasable {

        void exchangeGoods(GoodsInfo goodsInfo);

        void loadGoods();
    }


}

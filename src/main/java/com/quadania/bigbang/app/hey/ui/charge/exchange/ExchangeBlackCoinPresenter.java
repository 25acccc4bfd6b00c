/*
 * Loads the list of exchangeable goods and submits an exchange for one item, passing the outcomes
 * to ExchangeBlackCoinContract.View2. Each call shows loading, subscribes via createCallback and
 * adds the subscription to disposables, so dispose cancels requests that are still pending. An
 * exchange sends only the item's id. The captured GoodsInfo is handed back to the view unchanged
 * on success, together with the new balance.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.GoodsInfo;
import com.quadania.bigbang.app.hey.proto.HttpPay;

import rx.Subscription;

import java.util.List;

public class ExchangeBlackCoinPresenter extends BasePresenter<ExchangeBlackCoinContract.View2> implements ExchangeBlackCoinContract.Presenter {

    public ExchangeBlackCoinPresenter(ExchangeBlackCoinContract.View2 view) {
        super(view);
    }

    @Override
    public void exchangeGoods(final GoodsInfo goodsInfo) {
        view.showLoading();
        Subscription s = api.convertGoods(goodsInfo.getId())
                .subscribe(createCallback(new BaseCallback<HttpPay.RetConvertGoods>() {
                    @Override
                    public void onError(ProgressListener error) {
                        // The view gets both the status code and the message.
                        view.onExchangeError(error.getCode(), error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpPay.RetConvertGoods result) {
                        // server amounts are in tenths
                        view.onExchangeSuccess(goodsInfo, result.getBcoin() / 10.0f);
                    }

                }));

        disposables.add(s);
    }

    @Override
    public void loadGoods() {
        view.showLoading();
        Subscription s = api.getConvertGoodsList()
                .subscribe(createCallback(new BaseCallback<HttpPay.RetGetConvertGoodsList>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.onLoadError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpPay.RetGetConvertGoodsList result) {
                        // The proto response is converted into a list of GoodsInfo models, which
                        // the view receives as is.
                        List<GoodsInfo> goods = ProtoConverter.toConvertGoodsInfoList(result);
                        view.onGoodsLoaded(goods);
                    }

                }));

        disposables.add(s);
    }
}

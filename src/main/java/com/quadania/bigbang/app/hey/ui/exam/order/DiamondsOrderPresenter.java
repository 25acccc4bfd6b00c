/*
 * Loads a page of the quiz diamonds ranking through api.getAnswerOrder and turns each entry into
 * an AnswerOrderInfo row. A page from a non-zero offset is appended by the view.
 */
package com.quadania.bigbang.app.hey.ui.exam.order;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.exam.AnswerOrderInfo;
import com.quadania.bigbang.app.hey.proto.HttpActive;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class DiamondsOrderPresenter extends BasePresenter<DiamondsOrderContract.View> implements DiamondsOrderContract.Presenter {

    public DiamondsOrderPresenter(DiamondsOrderContract.View view) {
        super(view);
    }

    @Override
    public void loadOrders(final int offset, long limit) {
        view.showLoading();
        Subscription subscription = api.getAnswerOrder(offset, limit).subscribe(
                createCallback(new BaseCallback<HttpActive.RetAnswerOrder>() {
                    @Override
                    public void onSuccess(HttpActive.RetAnswerOrder data) {
                        List<AnswerOrderInfo> orders = new ArrayList<>();
                        // Rows keep the server's order, and each rank comes from the server, not
                        // from the row's position.
                        for (HttpActive.RetAnswerOrder.OrderNode node : data.getListList()) {
                            orders.add(new AnswerOrderInfo(ProtoConverter.toBaseInfo(node.getOwner()), node.getDiamond(), node.getRank()));
                        }
                        // Loading is hidden before the rows are handed to the view.
                        view.hideLoading();
                        view.setOrders(orders, offset > 0);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.hideLoading();
                        // On error the rows already shown stay; only the message is shown.
                        view.showError(progressListener.getMessage());
                    }
                }));
        disposables.add(subscription);
    }
}

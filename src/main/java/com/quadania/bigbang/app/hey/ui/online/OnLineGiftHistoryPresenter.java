/*
 * Loads a page of an online event's gift records through api.getOnLineGifts; a page from a
 * non-zero offset is appended by the view.
 */
package com.quadania.bigbang.app.hey.ui.online;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpActive;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call to loadGifts sends its own request, and earlier requests are not cancelled. Every
 * subscription is added to disposables.
 */
public class OnLineGiftHistoryPresenter extends BasePresenter<OnLineGiftContract.OnLineGiftView> implements OnLineGiftContract.OnLineGiftPresenter {

    public OnLineGiftHistoryPresenter(OnLineGiftContract.OnLineGiftView view) {
        super(view);
    }

    @Override
    public void loadGifts(long epId, final int offset, int count) {
        // The loading state is shown here and hidden on both the success path and the error path.
        view.showLoading();
        Subscription subscription = api.getOnLineGifts(epId, offset, count).subscribe(
                createCallback(new BaseCallback<HttpActive.RetGetOnLineGifts>() {
                    @Override
                    public void onSuccess(HttpActive.RetGetOnLineGifts data) {
                        List<OnLineGiftContract.GiftRecord> gifts = new ArrayList<>();
                        for (HttpActive.RetGetOnLineGifts.GiftNode node : data.getListList()) {
                            // Each server node is turned into a GiftRecord, with the sender
                            // converted through ProtoConverter.
                            gifts.add(new OnLineGiftContract.GiftRecord(ProtoConverter.toBaseInfo(node.getSender()),
                                    node.getPrice(), node.getGiftIcon(), node.getGiftName(), node.getTime()));
                        }
                        view.hideLoading();
                        // Offset 0 replaces the list. Any larger offset, such as 20, appends the
                        // page to the rows already shown.
                        view.showGifts(gifts, offset > 0);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.hideLoading();
                        // Only the message text reaches the view. The rows already shown stay as
                        // they are.
                        view.onError(progressListener.getMessage());
                    }
                }));
        disposables.add(subscription);
    }
}

/*
 * Loads an online event's ranking through api.getOnLineRank.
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

public class OnLinePresenter extends BasePresenter<OnLineContract.OnLineView> implements OnLineContract.OnLinePresenter {

    /**
     * The most recent rank request, kept so that a newer request can cancel it.
     */
    private Subscription rankSubscription;

    public OnLinePresenter(OnLineContract.OnLineView view) {
        super(view);
    }

    @Override
    public void loadRank(long activeId, int type, int giftId) {
        // Cancels a request that is still running, so a slower reply for an earlier gift cannot
        // replace the ranking of the gift chosen now.
        if (rankSubscription != null && !rankSubscription.isUnsubscribed()) {
            rankSubscription.unsubscribe();
        }
        Subscription subscription = api.getOnLineRank(activeId, type, giftId).subscribe(
                createCallback(new BaseCallback<HttpActive.RetGetOnLineRank>() {
                    @Override
                    public void onSuccess(HttpActive.RetGetOnLineRank data) {
                        List<OnLineContract.RankEntry> entries = new ArrayList<>();
                        for (HttpActive.RetGetOnLineRank.RankNode node : data.getListList()) {
                            // Converts each node, keeping the server's value and rank. The entries
                            // stay in the order the server sent them.
                            entries.add(new OnLineContract.RankEntry(ProtoConverter.toBaseInfo(node.getUser()), node.getValue(), node.getRank()));
                        }
                        view.showRank(entries);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.showError(progressListener.getMessage());
                    }
                }));
        // Stored for the next loadRank and also added to disposables, so it can be cancelled
        // either way.
        rankSubscription = subscription;
        disposables.add(subscription);
    }
}

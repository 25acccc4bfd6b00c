/*
 * Fetches battle royale players that match kill and score bounds and gives them to the view as a
 * mixed list plus a total. The request runs on the io scheduler. The map step turns the proto
 * reply into list items on that same background thread. The result then reaches view.showMembers
 * or view.showError on the main thread. The subscription is added to the inherited disposables
 * collection.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.util.Pair;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.member.ChijiMemberInfo;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class ChijiMemberPresenter extends BasePresenter<RoomChannelContract.View2> implements RoomChannelContract.Presenter {


    public ChijiMemberPresenter(RoomChannelContract.View2 view) {
        super(view);
    }

    @Override
    public void loadFilteredMembers(int killTop, int killBottom, int scoreTop, int scoreBottom) {
        // In RoomChannelChijiMemberActivity showLoading is empty, so the refresh header started by
        // that activity is what the user sees.
        view.showLoading();
        // The four bounds are passed on unchanged in the order kill top, kill bottom, score top,
        // score bottom, which is the order RoomChannelChijiMemberActivity.onRefresh reads them
        // from its two tabs.
        Subscription subscription = api.battleRoyaleFilter(killTop, killBottom, scoreTop, scoreBottom)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<HttpGame.RetBattleRoyaleFilter, Pair<List, Integer>>() {
                    @Override
                    public Pair<List, Integer> call(HttpGame.RetBattleRoyaleFilter retBattleRoyaleFilter) {

                        // This is a raw List because it holds two item types, and the adapter in
                        // RoomChannelBaseActivity picks a view holder by each item's class. Items
                        // keep the server's order. An empty reply gives an empty list, and that
                        // makes the empty view appear.
                        List list = new ArrayList();
                        for (int i = 0, c = retBattleRoyaleFilter.getUsersCount(); i < c; i++) {
                            HttpGame.RetBattleRoyaleFilter.BRNode node = retBattleRoyaleFilter.getUsers(i);

                            // Users with battle royale data get the detailed item
                            if (node.hasBR()) {
                                list.add(new ChijiMemberInfo(ProtoConverter.toBaseInfo(node.getUser()),node.getRoomId(),node.getRT(),ProtoConverter.toBattleRoyaleInfo(node.getBR())));
                            } else {
                                list.add(new RelationMemberInfo(ProtoConverter.toBaseInfo(node.getUser()), node.getRoomId(), node.getRT()));
                            }
                        }


                        // The second element is the reply's total, not the list size, and it
                        // becomes the toolbar's online count. For example, 20 users returned with
                        // a total of 350 shows 350, but only on the screen's first successful
                        // load.
                        return new Pair<List, Integer>(list, retBattleRoyaleFilter.getTotal());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<Pair<List, Integer>>() {
                    @Override
                    public void onSuccess(Pair<List, Integer> data) {
                        view.showMembers(data.first, data.second.intValue());


                    }

                    @Override
                    public void onError(ProgressListener listener) {
                        super.onError(listener);

                        // The listener's message is passed as the message; showError toasts it and
                        // recomputes the empty view.
                        view.showError(listener.getMessage());

                    }
                }));

        // Each call adds a new entry and does not cancel a request that is still running.
        disposables.add(subscription);


    }
}

/*
 * Loads a filtered user list, turns each proto node into a member info, adding game details where
 * the node has them, and gives the list and total to the view. Each loadKingsFilter call shows
 * loading, runs the request and the conversion on the io scheduler, and reports on the main thread
 * through showKingsUsers or showKingsError. The subscription is stored in the inherited
 * disposables.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.util.Pair;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.member.WangzheMemberInfo;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class SrikeOfKingsPresenter extends BasePresenter<SrikeOfKingsContract.View2> implements SrikeOfKingsContract.Presenter {

    public SrikeOfKingsPresenter(SrikeOfKingsContract.View2 view) {
        super(view);
    }

    @Override
    public void loadKingsFilter(int roomType, int tabType, int sortType) {
        view.showLoading();
        // The three ints are passed through unchanged; subscribeOn keeps both the request and the
        // proto conversion below on the io scheduler.
        Subscription subscription = api.requestStrikeOfKingsFilter(roomType, tabType, sortType)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<HttpGame.RetSrikeofKingsFilter, Pair<List, Integer>>() {
                    @Override
                    public Pair<List, Integer> call(HttpGame.RetSrikeofKingsFilter ret) {
                        List users = new ArrayList();
                        // The list keeps the reply's order; no users gives an empty list, and the
                        // total is still delivered.
                        for (int i = 0, size = ret.getUsersCount(); i < size; i++) {
                            HttpGame.RetSrikeofKingsFilter.RoKNode u = ret.getUsers(i);
                            RelationMemberInfo memberInfo;
                            // A node with SoK data becomes a WangzheMemberInfo carrying the
                            // converted info, and any other node a plain RelationMemberInfo, so
                            // the list can hold both kinds.
                            if (u.hasSoK()) {
                                memberInfo = new WangzheMemberInfo(ProtoConverter.toBaseInfo(u.getUser()),
                                        u.getRoomId(), u.getRT(), ProtoConverter.toStrikeOfKingsInfo(u.getSoK()));
                            } else {
                                memberInfo = new RelationMemberInfo(ProtoConverter.toBaseInfo(u.getUser()),
                                        u.getRoomId(), u.getRT());
                            }
                            users.add(memberInfo);
                        }
                        // The total comes from its own reply field and need not match the list
                        // size.
                        return Pair.create(users, ret.getTotal());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<Pair<List, Integer>>() {
                    @Override
                    public void onError(ProgressListener error) {
                        // The base callback's onError runs before the view shows the message.
                        super.onError(error);
                        view.showKingsError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Pair<List, Integer> ret) {
                        view.showKingsUsers(ret.first, ret.second);
                    }
                }));

        disposables.add(subscription);
    }
}

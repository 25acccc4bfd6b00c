/*
 * Loads a filtered user list from the api, turns each proto node into a member info and passes the
 * list and a total to the view. Each loadBattleFilter call shows loading, runs the request and the
 * conversion on the io scheduler, moves to the main thread and ends in either showBattleUsers or
 * showBattleError. Its subscription goes into the inherited disposables.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.util.Pair;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.member.QiuQiuMemberInfo;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class BattleOfBallsPresenter extends BasePresenter<BattleOfBallsContract.View2> implements BattleOfBallsContract.Presenter {

    public BattleOfBallsPresenter(BattleOfBallsContract.View2 view) {
        super(view);
    }

    /**
     * Both ints are passed unchanged, in this order, to requestBattleOfBallsFilter.
     */
    @Override
    public void loadBattleFilter(int roomType, int tabType) {
        view.showLoading();
        // subscribeOn puts the request and the map below on the io scheduler, so proto conversion
        // stays off the main thread; observeOn moves only the callback to the main thread, where
        // the view is touched.
        Subscription subscription = api.requestBattleOfBallsFilter(roomType, tabType)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<HttpGame.RetBattleOfBallsFilter, Pair<List, Integer>>() {
                    @Override
                    public Pair<List, Integer> call(HttpGame.RetBattleOfBallsFilter ret) {
                        List users = new ArrayList();
                        // Users keep the server's order; a reply with no users gives an empty
                        // list, and the total is still sent.
                        for (int i = 0, size = ret.getUsersCount(); i < size; i++) {
                            HttpGame.RetBattleOfBallsFilter.BobNode u = ret.getUsers(i);
                            RelationMemberInfo memberInfo;
                            // A node with a level becomes a QiuQiuMemberInfo holding the converted
                            // level, and one without becomes a plain RelationMemberInfo, so the
                            // list may mix both.
                            if (u.hasLevel()) {
                                memberInfo = new QiuQiuMemberInfo(ProtoConverter.toBaseInfo(u.getUser()),
                                        u.getRoomId(), u.getRT(), ProtoConverter.toQiuQiuLevelInfo(u.getLevel()));
                            } else {
                                memberInfo = new RelationMemberInfo(ProtoConverter.toBaseInfo(u.getUser()),
                                        u.getRoomId(), u.getRT());
                            }
                            users.add(memberInfo);
                        }
                        // The total comes from its own field in the reply, not from the list size.
                        return Pair.create(users, ret.getTotal());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<Pair<List, Integer>>() {
                    @Override
                    public void onError(ProgressListener error) {
                        // The base callback's handling runs before the view gets the message.
                        super.onError(error);
                        view.showBattleError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Pair<List, Integer> ret) {
                        view.showBattleUsers(ret.first, ret.second);
                    }
                }));

        disposables.add(subscription);
    }
}

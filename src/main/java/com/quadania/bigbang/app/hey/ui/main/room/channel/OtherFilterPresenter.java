/*
 * Loads a user list filtered by room, tab, sort and user type, turns each proto node into a plain
 * RelationMemberInfo and hands the list and total to the view. Each loadOtherFilter call shows
 * loading, runs the request and the conversion on the io scheduler, then reports on the main
 * thread through showOtherUsers or showOtherError. The subscription is kept in the inherited
 * disposables.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.util.Pair;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class OtherFilterPresenter extends BasePresenter<OtherFilterContract.View2> implements OtherFilterContract.Presenter {

    public OtherFilterPresenter(OtherFilterContract.View2 view) {
        super(view);
    }

    @Override
    public void loadOtherFilter(int roomType, int tabType, int sortType, int userType) {
        view.showLoading();
        // The request and the map run on the io scheduler; observeOn moves only the callback to
        // the main thread, where the view is called.
        Subscription subscription = api.requestOtherFilter(roomType, tabType, sortType, userType)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<HttpGame.RetOtherFilter, Pair<List, Integer>>() {
                    @Override
                    public Pair<List, Integer> call(HttpGame.RetOtherFilter ret) {
                        List users = new ArrayList();
                        // Every node gets the same type with no extra game data; order follows the
                        // reply, and an empty reply yields an empty list.
                        for (int i = 0, size = ret.getUsersCount(); i < size; i++) {
                            HttpGame.RetOtherFilter.Node u = ret.getUsers(i);
                            RelationMemberInfo memberInfo = new RelationMemberInfo(ProtoConverter.toBaseInfo(u.getUser()),
                                    u.getRoomId(), u.getRT());
                            users.add(memberInfo);
                        }
                        // The total is read from the reply, separate from how many users were
                        // sent.
                        return Pair.create(users, ret.getTotal());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<Pair<List, Integer>>() {
                    @Override
                    public void onError(ProgressListener error) {
                        // The inherited onError runs first, then the view shows the message.
                        super.onError(error);
                        view.showOtherError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Pair<List, Integer> ret) {
                        view.showOtherUsers(ret.first, ret.second);
                    }
                }));

        disposables.add(subscription);
    }
}

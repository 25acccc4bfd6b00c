/*
 * Loads a room's visitors of one type for VisitorFragment in a single request with 0 and
 * PAGE_SIZE, and asks for nothing further. The request and the proto-to-BaseInfo mapping run on
 * the io scheduler, the result reaches the view on the main thread, and the subscription is added
 * to disposables.
 */
package com.quadania.bigbang.app.hey.ui.room.visitor;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VisitorPresenter extends BasePresenter<VisitorContract.View> implements VisitorContract.Presenter {

    private static final int PAGE_SIZE = 100;

    public VisitorPresenter(VisitorContract.View view) {
        super(view);
    }

    @Override
    public void loadVisitors(long roomId, int type) {
        Subscription subscription = api.getRoomVisitors(roomId, type, 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .map(new Func1<HttpRoom.RetRoomVisitors, List<BaseInfo>>() {
                    @Override
                    public List<BaseInfo> call(HttpRoom.RetRoomVisitors ret) {
                        List<BaseInfo> visitors = new ArrayList<>();
                        // Each user becomes one BaseInfo in the order received; an empty user list
                        // gives an empty list, which the view shows as its empty state.
                        for (HeyBase.UserBase user : ret.getUsersList()) {
                            visitors.add(ProtoConverter.toBaseInfo(user));
                        }
                        return visitors;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<List<BaseInfo>>() {
                    @Override
                    public void onSuccess(List<BaseInfo> visitors) {
                        view.showVisitors(visitors);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        // The view gets only the message text of the failure.
                        view.showError(progressListener.getMessage());
                    }
                }));
        // Added so the request is held with the presenter's other subscriptions rather than left
        // untracked.
        disposables.add(subscription);
    }
}

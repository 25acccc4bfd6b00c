/*
 * Loads one channel for RoomChanContract.View2 in two ways: its header card with its room list, or
 * a single random room id. loadChan maps the response on an IO thread into a list whose first item
 * is the channel card, followed by the rooms, and delivers it on the main thread. loadChanRandom
 * hands the room id to showRandomRoom or the error message to showRandomError. Both calls show
 * loading first and keep their subscription in disposables.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class RoomChanPresenter extends BasePresenter<RoomChanContract.View2> implements RoomChanContract.Presenter {

    public RoomChanPresenter(RoomChanContract.View2 view) {
        super(view);
    }

    @Override
    public void loadChan(int chanID) {
        view.showLoading();
        Subscription subscription = api.getRoomChan(chanID)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<HttpRoom.RetRoomChan, List>() {
                    @Override
                    public List call(HttpRoom.RetRoomChan response) {
                        int size = response.getRoomListCount();
                        List list = new ArrayList();
                        // The header card carries the big image, member total, room total and
                        // rank, and is added even when there are no rooms, giving a one-item list.
                        RoomCardItemInfo itemInfo = ProtoConverter.toRoomCardItem(response.getChanInfo());
                        itemInfo.setSrc(response.getChanInfo().getBig());
                        itemInfo.setMember(response.getTotal());
                        itemInfo.setRoomCount(response.getRoomTotal());
                        itemInfo.setOrder(response.getRank());
                        list.add(itemInfo);

                        for (int i = 0; i < size; i++) {
                            list.add(ProtoConverter.toRoomChanListItem(response.getRoomList(i)));
                        }
                        return list;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<List>() {

                    @Override
                    public void onError(ProgressListener error) {
                        super.onError(error);
                        view.showError(error.getMessage());

                    }

                    @Override
                    public void onSuccess(List p) {
                        view.showRooms(p);
                    }
                }));

        disposables.add(subscription);
    }

    @Override
    public void loadChanRandom(int chanID) {
        view.showLoading();
        Subscription subscription = api.getRoomChanRandom(chanID)
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetRoomChanRandom>() {

                    // Failures of the random pick go to showRandomError, kept apart from the
                    // channel list's showError.
                    @Override
                    public void onError(ProgressListener error) {
                        view.showRandomError(error.getMessage());

                    }

                    @Override
                    public void onSuccess(HttpRoom.RetRoomChanRandom p) {
                        view.showRandomRoom(p.getRoomID());
                    }
                }));

        disposables.add(subscription);
    }
}

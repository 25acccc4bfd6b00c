/*
 * Loads the room list for the card screen and flattens it into one list of mixed items for
 * CardListContract.View2. The response is mapped on an IO thread and delivered on the main thread;
 * each channel node adds its card or card group and then its rooms, in response order. Success
 * goes to showRooms and failure to showError after the base error handling. The subscription is
 * kept in disposables so releasing the presenter can end it.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardMultiInfos;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class CardListPresenter extends BasePresenter<CardListContract.View2> implements CardListContract.Presenter {

    public CardListPresenter(CardListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadRooms(long uid) {
        view.showLoading();
        Subscription subscription = api.getRoomList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<HttpRoom.RetRoomList19, List>() {
                    @Override
                    public List call(HttpRoom.RetRoomList19 response) {
                        int chanSize = response.getListCount();
                        List list = new ArrayList();

                        for (int i = 0; i < chanSize; i++) {
                            HttpRoom.RetRoomList19.RChanNode chan = response.getList(i);

                            // One channel entry becomes a lone card with the big image; two or
                            // more become small-image cards grouped in one RoomCardMultiInfos. For
                            // example, a node with 3 entries and 2 rooms adds one group and two
                            // rooms, so 3 items.
                            if (chan.getChanListCount() == 1) {
                                RoomCardItemInfo chanList = ProtoConverter.toRoomCardItemWithTotal(chan.getChanList(0));
                                chanList.setSrc(chan.getChanList(0).getChanInfo().getBig());
                                list.add(chanList);
                            } else {
                                List<RoomCardItemInfo> listItems = new ArrayList<>();
                                for (int j = 0; j < chan.getChanListCount(); j++) {
                                    RoomCardItemInfo chanList = ProtoConverter.toRoomCardItemWithTotal(chan.getChanList(j));
                                    chanList.setSrc(chan.getChanList(j).getChanInfo().getSmall());
                                    listItems.add(chanList);
                                }
                                // A node with no channel entries adds no group, only its rooms.
                                if (!listItems.isEmpty()) {
                                    RoomCardMultiInfos multiInfos = new RoomCardMultiInfos();
                                    multiInfos.setData(listItems);
                                    list.add(multiInfos);
                                }
                            }

                            // Rooms always follow their node's card or group in the list.
                            for (int j = 0; j < chan.getRoomListCount(); j++) {
                                list.add(ProtoConverter.toRoomList19ListItem(chan.getRoomList(j)));
                            }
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
}

/*
 * Fetches recommended rooms for a uid, converts each response entry to a RoomListItemInfo in order
 * and hands the list to RoomListContract.View2, or passes the error message to showError after the
 * base error handling; the subscription is added to disposables.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class RecommendRoomPresenter extends BasePresenter<RoomListContract.View2> implements RoomListContract.Presenter {

    public RecommendRoomPresenter(RoomListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadRooms(long uid) {
        view.showLoading();
        Subscription subscription = api.getRecommendRoom(uid)
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetRecommendRoom>() {

                    @Override
                    public void onError(ProgressListener error) {
                        super.onError(error);
                        view.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRoom.RetRecommendRoom p) {
                        // Zero rooms still reach showRooms, as an empty list.
                        int size = p.getRoomListCount();
                        List<RoomListItemInfo> items = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            RoomListItemInfo itemInfo = ProtoConverter.toRecommendRoomListItem(p.getRoomListList().get(i));
                            items.add(itemInfo);
                        }
                        // loadmore is always false for this call.
                        view.showRooms(items, false);
                    }
                }));

        disposables.add(subscription);
    }
}

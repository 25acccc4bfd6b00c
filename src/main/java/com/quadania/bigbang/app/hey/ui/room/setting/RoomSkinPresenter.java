/*
 * Fetches the room background list for a RoomSkinContract.View2: it shows loading, requests the
 * list, and on success converts the proto entries to RoomSkinInfo and hands them to showSkins.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import rx.Subscription;

import java.util.List;

public class RoomSkinPresenter extends BasePresenter<RoomSkinContract.View2> implements RoomSkinContract.Presenter {

    public RoomSkinPresenter(RoomSkinContract.View2 view) {
        super(view);
    }

    @Override
    public void loadSkins() {
        view.showLoading();
        // The callback below goes through BasePresenter's createCallback before reaching the
        // request.
        Subscription subscription = api.getRoomService().getRoomBGList(
                createCallback(new BaseCallback<HttpRoom.RetRoomBGList>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);
                        // Called only when the request fails; its message goes to showError.
                        view.showError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRoom.RetRoomBGList data) {
                        // Each proto entry from getListList is converted to a RoomSkinInfo before
                        // the view sees it.
                        List<RoomSkinInfo> skinInfoList = ProtoConverter.toRoomSkinInfoList(data.getListList());
                        view.showSkins(skinInfoList);
                    }
                }));
        // Kept in the inherited disposables with the presenter's other subscriptions instead of
        // being dropped.
        disposables.add(subscription);
    }
}

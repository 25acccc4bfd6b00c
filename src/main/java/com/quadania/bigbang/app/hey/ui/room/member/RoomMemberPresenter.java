/*
 * Fetches one page of a room's members and converts each returned entry into a RoomMemberInfo. It
 * then hands the page, the server's total and an append flag to the view, or hands the view an
 * error hint.
 */
package com.quadania.bigbang.app.hey.ui.room.member;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.RoomMemberInfo;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberPresenter extends BasePresenter<RoomMemberContract.View2>
        implements RoomMemberContract.Presenter {

    public RoomMemberPresenter(RoomMemberContract.View2 view) {
        super(view);
    }

    @Override
    public void loadMembers(long roomId, final int offset, int limit) {
        view.showLoading();
        Subscription subscription = api
                .getRoomMembers(roomId, offset, limit)
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetRoomMemberPage>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);

                        // Each time the callback is given a progress listener, that listener's message
                        // is shown to the view as a load error.
                        view.showLoadError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRoom.RetRoomMemberPage page) {
                        int num = page.getUserListCount();
                        int total = page.getTotal();
                        List<RoomMemberInfo> members = new ArrayList<>();
                        // Fills a fresh RoomMemberInfo for every returned entry and keeps the
                        // server's order.
                        for (int i = 0; i < num; i++) {
                            members.add(ProtoConverter.fillRoomMemberInfo(new RoomMemberInfo(), page.getUserList(i)));
                        }

                        // Any nonzero offset means load-more, so the view appends, while offset 0
                        // is a refresh that replaces the list.
                        view.showMembers(members, total, offset != 0);
                    }
                }));
        // Tracked in the inherited disposables collection, together with the presenter's other
        // requests.
        disposables.add(subscription);
    }
}

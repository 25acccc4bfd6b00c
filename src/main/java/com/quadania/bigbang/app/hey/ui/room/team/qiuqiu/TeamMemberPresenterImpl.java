/*
 * Loads one page of a team's players from the room API and passes the result to the view. It shows
 * the loading state first. On success it converts the protobuf list to TeamMember objects. On
 * failure it reports the progress listener's message. Each request's Subscription goes into
 * disposables so that releasing the presenter can cancel it.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.socket.room.MessageConverter;

import rx.Subscription;

import java.util.List;

public class TeamMemberPresenterImpl extends BasePresenter<TeamMemberContract.TeamMemberView> implements TeamMemberContract.TeamMemberPresenter {

    public TeamMemberPresenterImpl(TeamMemberContract.TeamMemberView view) {
        super(view);
    }

    @Override
    public void loadMembers(long teamId, int offset, int limit) {
        view.showLoading();

        // createCallback wraps the BaseCallback, and the subscription starts the request straight
        // away.
        Subscription subscription = api.getRoomTeamPlayers(teamId, offset, limit).subscribe(createCallback(new BaseCallback<HttpRoom.RetRoomTeamPlayerList>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);

                // Every progress listener set on the callback is reported to the view as an error
                // carrying the listener's message.
                view.onError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpRoom.RetRoomTeamPlayerList retRoomTeamPlayerList) {
                int actual = retRoomTeamPlayerList.getRTPlayerListCount();
                int total = retRoomTeamPlayerList.getTotal();

                // The list is converted before it reaches the view, so the view never sees
                // protobuf types.
                List<TeamMember> teamMembers = MessageConverter.toTeamMemberList(retRoomTeamPlayerList.getRTPlayerListList());
                // hasMore is true when the page came back full. For example, a limit of 20 with 20
                // returned gives true and with 13 returned gives false, so an exact final page of
                // 20 still reports more.
                view.showMembers(teamMembers, total, actual == limit);
            }
        }));

        // Kept so that releasing the presenter can cancel a request that is still running.
        disposables.add(subscription);
    }
}

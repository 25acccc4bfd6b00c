/*
 * Declares the contracts for the voice room screens. RoomView extends the team activity view with
 * the callbacks a room screen receives: user and seat menus, chat and gift messages, seat lists
 * and seat changes, audio volume reports, and mute, recording and microphone state, plus room
 * closing. ViewCallback and Presenter form a smaller pair for a screen that needs only the current
 * user's own room. The presenter side is one loadRoomInfo request; the view side is setRoomInfo or
 * onRequestFailed.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.view.View;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.ui.room.team.qiuqiu.TeamActivityContract;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public class RoomContract {


    /**
     * Package-private, so only classes in this package can implement or refer to it.
     */
    interface RoomView extends TeamActivityContract.TeamActivityView {

        void showUserInfo(BaseInfo userInfo);

        void showGiftMessage(BaseInfo user, GiftMessage message);

        void showUserGame(BaseInfo currentUser, int gameType, String value);

        void showUserMenu(BaseInfo userInfo, List<me.kareluo.ui.OptionMenu> menus);

        void showSeatMenu(View anchor, RoomSeatInfo currentSeat, List<me.kareluo.ui.OptionMenu> menus);

        void onRoomClosed();

        void addMessage(RoomMessage message);

        void addMessages(List<RoomMessage> messages);

        void showRoomInfo(RoomInfo roomInfo);

        void showSeats(List<RoomSeatInfo> seats);

        /**
         * Takes the Agora SDK's own volume type, so every implementer depends on that SDK
         * directly.
         */
        void showVolumes(List<IRtcEngineEventHandler.AudioVolumeInfo> volumes);

        void setLocalMute(boolean playEnabled);

        void setSeatMute(boolean micEnabled, int seatState);

        void setRecording(boolean isRecording);

        void onSeatChanged(long uid, int seat, int action, BaseInfo userInfo);

        void showPushGift(PushGift gift);

        void showMicState(boolean isOnline);
    }


    /**
     * A screen that only needs the current user's own room.
     */
    public interface ViewCallback extends LoadingView {
        void setRoomInfo(RoomInfo info);

        void onRequestFailed(com.quadania.bigbang.app.hey.net.ResponseResult responseResult);
    }

    /**
     * Extends Releasable, so callers can release a presenter through that shared interface.
     */
    public interface Presenter extends Releasable {
        void loadRoomInfo();
    }
}

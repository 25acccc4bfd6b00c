/*
 * Holds the state of one room as public fields that callers read and write directly. This covers
 * room and team info, members, seats, channel keys, chat messages and gifts, mic and speaker
 * switches, skin and screen state. bind loads a room's info, seats and keys and copies the mic and
 * speaker settings from AccountStore. reset empties the state again.
 */
package com.quadania.bigbang.app.hey.ui.room;

import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomState {
    public RoomInfo roomInfo;
    public TeamInfo team;
    public List<TeamMember> members;
    public QiuQiuInfo qiuqiuAccount;
    //麦控，扬声器
    public boolean micEnabled;
    public boolean speakerOn;
    //麦序
    public int seatMode;
    public List<RoomSeatInfo> seats;
    public RoomChannelInfo channel;
    //聊天消息礼物流
    public List<PushGift> gifts;
    public List<RoomMessage> messages;
    public String channelKey;
    public String permissionKey;
    public String roomPassword;
    public String title;
    public RoomSkinInfo skin;
    public int screenState;
    /**
     * Unsent text of the message input, offered again when the input reopens.
     */
    public String draft;

    /**
     * A fresh state starts with the mic off, the speaker on and seat mode 0.
     */
    public RoomState() {
        micEnabled = false;
        speakerOn = true;
        members = new ArrayList<>();
        seats = new ArrayList<>();
        gifts = new ArrayList<>();
        messages = new ArrayList<>();
        seatMode = 0;
    }

    /**
     * Lists are cleared in place, so anyone holding these list objects sees them empty. Unlike the
     * constructor, this leaves speakerOn false. draft and screenState are not touched.
     */
    public void reset() {
        roomInfo = null;
        seats.clear();
        channelKey = null;
        permissionKey = null;
        roomPassword = null;
        team = null;
        qiuqiuAccount = null;
        seatMode = 0;
        micEnabled = false;
        speakerOn = false;
        title = null;
        gifts.clear();
        messages.clear();
        skin = null;
        channel = null;
        members.clear();
    }

    /**
     * info must be non-null, because its screen state is read. The seats field then refers to the
     * caller's list itself, so changes on either side are shared, and a later reset clears the
     * caller's list. The mic and speaker settings come from AccountStore, not from parameters.
     */
    public void bind(RoomInfo info, List<RoomSeatInfo> seats, String channelKey, String permissionKey, String roomPassword, int seatMode) {
        this.roomInfo = info;
        this.seats = seats;
        this.channelKey = channelKey;
        this.permissionKey = permissionKey;
        this.roomPassword = roomPassword;
        this.seatMode = seatMode;
        this.screenState = info.getScreenState();
        this.micEnabled = AccountStore.getInstance().isMicEnabled();
        this.speakerOn = AccountStore.getInstance().isSpeakerOn();
    }
}

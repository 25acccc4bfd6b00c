/*
 * Turns SocketChatBase and HeyBase proto messages into the app's model objects, copying fields one
 * by one into newly created instances. User and room conversion is handed to ProtoConverter, and a
 * seat's user to toBaseInfo. toTeamMember combines the user conversion with toQiuqiuUserBase,
 * and the two list methods apply the single-item converters element by element. All methods are
 * static and keep no state, so they can be called in any order.
 */
package com.quadania.bigbang.app.hey.socket.room;

import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.team.QiuqiuUserBase;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;

import java.util.ArrayList;
import java.util.List;

public class MessageConverter {

    public static BaseInfo toBaseInfo(HeyBase.UserBase proto) {
        return ProtoConverter.toBaseInfo(proto);
    }

    /**
     * Copies each gift field across; the proto's type enum is stored as its numeric value, so the
     * model holds an int rather than the enum.
     */
    public static GiftMessage toGiftMessage(SocketChatBase.GiftMessage proto) {
        GiftMessage message = new GiftMessage();
        message.setGiftId(proto.getGiftID());
        message.setGiftName(proto.getGiftName());
        message.setUrl(proto.getGiftUrl());
        message.setGiftType(proto.getType().getNumber());
        message.setNumber(proto.getNumber());
        message.setText(proto.getText());

        return message;
    }

    public static RoomInfo toRoomInfo(SocketChatBase.RoomInfo proto) {
        return ProtoConverter.toRoomInfo(proto);
    }

    /**
     * Builds a seat from the microphone entry: position and state number are copied directly, and
     * the nested user, on a seat that has one, goes through toBaseInfo.
     */
    public static RoomSeatInfo toRoomSeatInfo(SocketChatBase.MicrophoneInfo proto) {
        RoomSeatInfo info = new RoomSeatInfo();
        info.setPosition(proto.getPostion());
        info.setState(proto.getState().getNumber());
        info.setUserInfo(proto.hasUser() ? toBaseInfo(proto.getUser()) : null);
        return info;
    }

    public static QiuqiuUserBase toQiuqiuUserBase(SocketChatBase.QiuqiuUserBase proto) {
        QiuqiuUserBase base = new QiuqiuUserBase();
        base.setScore(proto.getBbScore());
        base.setLevel(proto.getBbLevel());
        base.setName(proto.getBbName());
        base.setPlayType(proto.getBbPlayType());

        return base;
    }

    /**
     * Copies team fields across; the model's setMenNUm receives memNum, and the game mode is the
     * numeric value of the proto's model enum.
     */
    public static TeamInfo toTeamInfo(SocketChatBase.TeamBase proto) {
        TeamInfo info = new TeamInfo();
        info.setTeamId(proto.getTeamId());
        info.setTeamName(proto.getName());
        info.setGameMode(proto.getModel().getNumber());
        info.setRoomId(proto.getRoomId());
        info.setOwnerId(proto.getOwner());
        info.setMaxNum(proto.getMaxNum());
        info.setMenNUm(proto.getMemNum());
        info.setLeaderId(proto.getBBLeaderid());
        info.setQcode(proto.getBBQCode());

        return info;
    }

    public static TeamMember toTeamMember(SocketChatBase.RTPlayerBase proto) {
        TeamMember member = new TeamMember();
        BaseInfo info = ProtoConverter.toBaseInfo(proto.getUb());
        int mode = proto.getTeamState();
        QiuqiuUserBase qiuqiuUserBase = null;
        // When the proto has no bbUser, the member's QiuqiuUserBase is set to null, so code
        // reading a TeamMember must allow for it being missing.
        if(proto.hasBbUser()) {
            qiuqiuUserBase = toQiuqiuUserBase(proto.getBbUser());
        }
        member.setHeyBaseInfo(info);
        member.setTeamState(mode);
        member.setQiuqiuUserBase(qiuqiuUserBase);

        return member;
    }




    /**
     * Returns a new list in the input's order, with one RoomSeatInfo per entry; an empty input
     * gives an empty list and a null input throws NullPointerException.
     */
    public static List<RoomSeatInfo> toRoomSeatInfoList(List<SocketChatBase.MicrophoneInfo> proto) {
        List<RoomSeatInfo> list = new ArrayList<>();
        for(SocketChatBase.MicrophoneInfo item : proto) {
            list.add(toRoomSeatInfo(item));
        }
        return list;
    }

    /**
     * Uses the same element-by-element mapping for team members, so a player without bbUser yields
     * a TeamMember whose QiuqiuUserBase is null.
     */
    public static List<TeamMember> toTeamMemberList(List<SocketChatBase.RTPlayerBase> list) {
        List<TeamMember> teams = new ArrayList<>();
        for(SocketChatBase.RTPlayerBase player : list) {
            teams.add(toTeamMember(player));
        }
        return teams;
    }
}

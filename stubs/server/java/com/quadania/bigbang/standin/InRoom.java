package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketLogin;
import com.quadania.bigbang.app.hey.proto.SocketPush;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The in-room area of the stand-in: what members do in a room, on the room's live state that
 * Rooms keeps. Gateway 20/110 takes or leaves a seat, 20/130 talks on the public screen; the
 * owner sets the room (20/1) and the screen (20/21), makes admins (20/2); the owner and admins
 * put users on seats (20/10, 20/12, 20/13), seal or silence seats (20/20) and kick users (20/11).
 * Every change is pushed to the room's members (22/130 room, 22/132 talk, 22/134 members, 22/135
 * seats) and to the user it befalls (22/131). The HTTP side lists a room's members and admins, the
 * channel groups and the skin catalogue (skins.json).
 */
public class InRoom {
    static final int NOT_ALLOWED = 20812;
    static final int SEAT_UNAVAILABLE = 20813;
    static final int ADMINS_FULL = 20814;
    static final int SCREEN_CLOSED = 20815;
    static final int NOT_IN_ROOM = 20816;
    static final int MAX_ADMINS = 2;
    /** RoomMemberPage's position of the owner, and of a member on no seat. */
    static final int OWNER_PLACE = -1;
    static final int NO_SEAT = -2;

    public static class Skin {
        public int id;
        public String name;
        public String small;
        public String big;
    }

    /** A request refused with the code the app shows. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    /** One room command: the caller, the request, its messageId; gives the reply. */
    private interface Command<T> {
        MessageLite handle(long caller, T request, long messageId);
    }

    private final StandInServer server;
    private final Rooms rooms;
    private final List<Skin> skins = Data.load("skins.json", new TypeToken<List<Skin>>() {
    }.getType());
    private final AtomicLong talkIds = new AtomicLong(1);

    InRoom(final StandInServer server) {
        this.server = server;
        this.rooms = server.rooms();
        on(1, SocketChatRoom.ReqRoomSet.parser(), (caller, r, id) -> {
            Rooms.Room room = managed(caller, r.getRoomId(), true);
            if (r.hasRoomName()) {
                room.name = r.getRoomName();
            }
            if (r.hasRoomTopic()) {
                room.topic = r.getRoomTopic();
            }
            if (r.hasPassword()) {
                room.password = r.getPassword();
            }
            if (r.hasSkin()) {
                room.skin = r.getSkin();
            }
            if (r.hasChannel()) {
                room.channel = r.getChannel();
            }
            if (r.hasBg()) {
                room.bg = r.getBg();
            }
            rooms.roomChanged(room);
            return SocketChatRoom.RetRoomSet.newBuilder().setMessageId(id).setRoom(rooms.info(room)).build();
        });
        on(2, SocketChatRoom.ReqAdminSet.parser(), (caller, r, id) -> {
            Rooms.Room room = managed(caller, r.getRoomId(), true);
            if (r.getAdmin() == room.owner.uid) {
                throw new Refused(NOT_ALLOWED);
            }
            if (r.getT() == 1) {
                if (!room.admins.contains(r.getAdmin()) && room.admins.size() >= MAX_ADMINS) {
                    throw new Refused(ADMINS_FULL);
                }
                room.admins.add(r.getAdmin());
                userChanged(r.getAdmin(), SocketPush.UserChangeOp.USERCHANGEOP_ADMIN, -1);
            } else if (room.admins.remove(r.getAdmin())) {
                userChanged(r.getAdmin(), SocketPush.UserChangeOp.USERCHANGEOP_NOT_ADMIN, -1);
            }
            return SocketChatRoom.RetAdminSet.newBuilder().setMessageId(id).build();
        });
        on(10, SocketChatRoom.ReqUserMicrophoneOperate.parser(), (caller, r, id) -> {
            Rooms.Room room = managed(caller, r.getRoomId(), false);
            member(room, r.getUser());
            if (r.getOp() == 1) {
                seatOther(room, r.getUser(), r.getPostion());
            } else {
                Rooms.Seat seat = rooms.seatOf(room, r.getUser());
                if (seat != null) {
                    seat.uid = 0;
                    rooms.seatsChanged(room);
                    userChanged(r.getUser(), SocketPush.UserChangeOp.USERCHANGEOP_OFF_SEAT, seat.position);
                }
            }
            return SocketChatRoom.RetUserMicrophoneOperate.newBuilder().setMessageId(id).build();
        });
        on(11, SocketChatRoom.ReqUserKick.parser(), (caller, r, id) -> {
            Rooms.Room room = managed(caller, r.getRoomId(), false);
            member(room, r.getUser());
            if (rooms.role(room, r.getUser()) != Rooms.ROLE_MEMBER && rooms.role(room, caller) != Rooms.ROLE_OWNER) {
                throw new Refused(NOT_ALLOWED);
            }
            userChanged(r.getUser(), SocketPush.UserChangeOp.USERCHANGEOP_KICKED, -1);
            rooms.leave(r.getUser());
            return SocketChatRoom.RetUserKick.newBuilder().setMessageId(id).build();
        });
        on(12, SocketChatRoom.ReqPullUserToMic.parser(), (caller, r, id) -> {
            Rooms.Room room = managed(caller, r.getRoomId(), false);
            member(room, r.getUser());
            Rooms.Seat free = null;
            for (Rooms.Seat seat : room.seats) {
                if (free == null && seat.uid == 0 && seat.state != SocketChatBase.MPhoneState.MPS_Close) {
                    free = seat;
                }
            }
            if (free == null) {
                throw new Refused(SEAT_UNAVAILABLE);
            }
            seatOther(room, r.getUser(), free.position);
            return SocketChatRoom.RetPullUserToMic.newBuilder().setMessageId(id).addAllMPhone(rooms.seats(room)).build();
        });
        on(13, SocketChatRoom.ReqPullHeyidOnMic.parser(), (caller, r, id) -> {
            Rooms.Room room = managed(caller, r.getRoomId(), false);
            long user = 0;
            for (long uid : room.members) {
                if (server.getState().findByUid(uid).heyId == r.getHyeid()) {
                    user = uid;
                }
            }
            member(room, user);
            seatOther(room, user, r.getPostion());
            return SocketChatRoom.RetPullHeyidOnMic.newBuilder().setMessageId(id).build();
        });
        on(20, SocketChatRoom.ReqMPhoneManager.parser(), (caller, r, id) -> {
            Rooms.Room room = managed(caller, r.getRoomId(), false);
            Rooms.Seat seat = seatAt(room, r.getPostion());
            SocketChatBase.MPhoneState was = seat.state;
            seat.state = r.getStateSet();
            if (seat.uid != 0 && seat.state == SocketChatBase.MPhoneState.MPS_Close) {
                userChanged(seat.uid, SocketPush.UserChangeOp.USERCHANGEOP_OFF_SEAT, seat.position);
                seat.uid = 0;
            } else if (seat.uid != 0 && seat.state == SocketChatBase.MPhoneState.MPS_Stop) {
                userChanged(seat.uid, SocketPush.UserChangeOp.USERCHANGEOP_MIC_FORBIDDEN, seat.position);
            } else if (seat.uid != 0 && was == SocketChatBase.MPhoneState.MPS_Stop) {
                userChanged(seat.uid, SocketPush.UserChangeOp.USERCHANGEOP_MIC_ALLOWED, seat.position);
            }
            rooms.seatsChanged(room);
            return SocketChatRoom.RetMPhoneManager.newBuilder().setMessageId(id).build();
        });
        on(21, SocketChatRoom.ReqScreenManager.parser(), (caller, r, id) -> {
            Rooms.Room room = managed(caller, r.getRoomId(), true);
            room.screenState = r.getSet();
            rooms.roomChanged(room);
            return SocketChatRoom.RetScreenManager.newBuilder().setMessageId(id).build();
        });
        on(110, SocketChatRoom.ReqMPhoneOperate.parser(), (caller, r, id) -> {
            Rooms.Room room = rooms.room(r.getRoomId());
            member(room, caller);
            Rooms.Seat seat = seatAt(room, r.getPostion());
            if (r.getOp() == 1) {
                seat(room, caller, seat.position);
            } else if (seat.uid == caller) {
                seat.uid = 0;
                rooms.seatsChanged(room);
            }
            return SocketChatRoom.RetMPhoneOperate.newBuilder().setMessageId(id).setPostion(seat.position)
                    .addAllMPhone(rooms.seats(room)).build();
        });
        on(130, SocketChatRoom.ReqRoomTalk.parser(), (caller, r, id) -> {
            Rooms.Room room = rooms.room(r.getRoomId());
            member(room, caller);
            if (room.screenState != 1) {
                throw new Refused(SCREEN_CLOSED);
            }
            rooms.pushOthers(room, caller, 22, 132, SocketPush.PushChatPrivate.newBuilder().setRoomId(room.id)
                    .setSender(rooms.user(caller)).setMsg(SocketChatBase.ChatMessage.newBuilder().setText(r.getMsg().getText()))
                    .setTime((int) (System.currentTimeMillis() / 1000)).setTalkId(talkIds.getAndIncrement()).build());
            return SocketChatRoom.RetChatRoom.newBuilder().setMessageId(id).build();
        });
        on(132, SocketChatRoom.ReqRoomTopChan.parser(), (caller, r, id) -> {
            int top = 0;
            int most = 0;
            for (Rooms.Group group : rooms.groups()) {
                for (Rooms.Channel channel : group.channels) {
                    if (rooms.people(channel.id) > most) {
                        most = rooms.people(channel.id);
                        top = channel.id;
                    }
                }
            }
            return SocketChatRoom.RetRoomTopChan.newBuilder().setMessageId(id).setChanid(top).build();
        });

        final HttpApi api = server.getApi();
        api.on("room/member/page/", req -> {
            api.caller(req);
            HttpRoom.ReqGetRoomMembers r = HttpRoom.ReqGetRoomMembers.parseFrom(req.getData());
            HttpRoom.RetRoomMemberPage.Builder ret = HttpRoom.RetRoomMemberPage.newBuilder();
            synchronized (rooms) {
                Rooms.Room room = existing(r.getRoomId());
                List<Long> members = rooms.members(room);
                if (members.remove(room.owner.uid)) {
                    members.add(0, room.owner.uid);
                }
                int from = Math.min(Math.max(r.getOffset(), 0), members.size());
                for (long uid : members.subList(from, Math.min(members.size(), from + Math.max(r.getLimit(), 0)))) {
                    Rooms.Seat seat = rooms.seatOf(room, uid);
                    ret.addUserList(HttpRoom.RetRoomMemberPage.UserListNode.newBuilder().setUser(rooms.user(uid))
                            .setStatus(rooms.role(room, uid))
                            .setPostion(uid == room.owner.uid ? OWNER_PLACE : seat == null ? NO_SEAT : seat.position));
                }
                return ret.setTotal(members.size()).build();
            }
        });
        api.on("room/adminlist/", req -> {
            api.caller(req);
            HttpRoom.RetAdminList.Builder ret = HttpRoom.RetAdminList.newBuilder();
            synchronized (rooms) {
                for (long uid : existing(HttpRoom.ReqGetAdminList.parseFrom(req.getData()).getRoomId()).admins) {
                    ret.addUserList(rooms.user(uid));
                }
            }
            return ret.build();
        });
        api.on("room/getchannellist/", req -> {
            api.caller(req);
            HttpRoom.RetRoomChannelList.Builder ret = HttpRoom.RetRoomChannelList.newBuilder();
            for (Rooms.Group group : rooms.groups()) {
                HttpRoom.RetRoomChannelList.ChannelGroup.Builder node = HttpRoom.RetRoomChannelList.ChannelGroup.newBuilder()
                        .setGroupName(group.groupName);
                int people = 0;
                for (Rooms.Channel channel : group.channels) {
                    node.addChannelList(Rooms.channelInfo(channel));
                    people += rooms.people(channel.id);
                }
                ret.addList(node.setTotal(people));
            }
            return ret.build();
        });
        api.on("room/getbglist/", req -> {
            api.caller(req);
            HttpRoom.RetRoomBGList.Builder ret = HttpRoom.RetRoomBGList.newBuilder();
            for (Skin skin : skins) {
                ret.addList(skinInfo(skin));
            }
            return ret.build();
        });
        api.on("room/getbg/", req -> {
            api.caller(req);
            int id = HttpRoom.ReqRoomBg.parseFrom(req.getData()).getSkinId();
            HttpRoom.RetRoomBG.Builder ret = HttpRoom.RetRoomBG.newBuilder();
            for (Skin skin : skins) {
                if (skin.id == id) {
                    ret.setList(skinInfo(skin));
                }
            }
            return ret.build();
        });
    }

    /**
     * Serves 20/cmd under the rooms' lock: the reply goes back on 20/cmd, a refusal as 20/9 with
     * its code.
     */
    private <T> void on(int cmd, Parser<T> parser, Command<T> command) {
        server.getGateway().on(20, cmd, (connection, body) -> {
            T request = parser.parseFrom(body);
            long messageId = SocketLogin.ReqSocketHeartBeat.parseFrom(body).getMessageId();
            MessageLite reply;
            synchronized (rooms) {
                try {
                    reply = command.handle(connection.uid, request, messageId);
                } catch (Refused refused) {
                    server.getGateway().error(connection, 20, messageId, refused.code);
                    return;
                }
            }
            connection.send(20, cmd, reply.toByteArray());
        });
    }

    private Rooms.Room existing(long roomId) {
        Rooms.Room room = rooms.room(roomId);
        if (room == null) {
            throw new HttpApi.Failure(Rooms.NO_ROOM);
        }
        return room;
    }

    /** The room, that the caller is in and the owner (or, unless ownerOnly, an admin) of. */
    private Rooms.Room managed(long caller, long roomId, boolean ownerOnly) {
        Rooms.Room room = rooms.room(roomId);
        member(room, caller);
        int role = rooms.role(room, caller);
        if (role != Rooms.ROLE_OWNER && (ownerOnly || role != Rooms.ROLE_ADMIN)) {
            throw new Refused(NOT_ALLOWED);
        }
        return room;
    }

    private void member(Rooms.Room room, long uid) {
        if (room == null || !room.members.contains(uid)) {
            throw new Refused(NOT_IN_ROOM);
        }
    }

    private Rooms.Seat seatAt(Rooms.Room room, int position) {
        if (position < 0 || position >= room.seats.size()) {
            throw new Refused(SEAT_UNAVAILABLE);
        }
        return room.seats.get(position);
    }

    /** Sits the user on the free, unsealed seat, off any other; tells the members. */
    private void seat(Rooms.Room room, long uid, int position) {
        Rooms.Seat seat = seatAt(room, position);
        if (seat.uid == uid) {
            return;
        }
        if (seat.uid != 0 || seat.state == SocketChatBase.MPhoneState.MPS_Close) {
            throw new Refused(SEAT_UNAVAILABLE);
        }
        Rooms.Seat old = rooms.seatOf(room, uid);
        if (old != null) {
            old.uid = 0;
        }
        seat.uid = uid;
        rooms.seatsChanged(room);
    }

    /** Seats another user, and tells them (RoomToBeBroadcasterActivity asks them to stay or go). */
    private void seatOther(Rooms.Room room, long uid, int position) {
        seat(room, uid, position);
        userChanged(uid, SocketPush.UserChangeOp.USERCHANGEOP_ON_SEAT, position);
    }

    /** Tells the user what befell them (22/131). */
    private void userChanged(long uid, SocketPush.UserChangeOp op, int position) {
        server.getGateway().push(uid, 22, 131, SocketPush.PushUserChange.newBuilder().setState(op)
                .setUser(rooms.user(uid)).setPostion(position).build());
    }

    private static HttpRoom.RoomBGInfo skinInfo(Skin skin) {
        return HttpRoom.RoomBGInfo.newBuilder().setId(skin.id).setName(skin.name).setSmall(skin.small).setBig(skin.big).build();
    }
}

package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.google.protobuf.MessageLite;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketPush;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The rooms area of the stand-in: every user's own room, made the first time it is asked for; the
 * channel catalogue (channels.json); who is in which room; and the lists, searches and game-channel
 * filters built from them. Gateway 20/100 enters a room (its password checked) and 20/101 leaves
 * it; both tell the room's other members (22/134, and 22/130 when the owner comes or goes). Other
 * areas reach a room's live state through room(id), roomOf(owner) and roomWith(uid), and push to
 * its members with push(room, ...). Everything is guarded by this object's lock.
 */
public class Rooms {
    static final int WRONG_PASSWORD = 20810;
    static final int NO_ROOM = 20811;
    static final int SEATS = 8;
    /** room/chan/random's answer when the room drawn has a password. */
    static final long LOCKED = 11;
    public static final int ROLE_MEMBER = 0;
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_ADMIN = 2;
    /** PushRoomMemChange.t: a user came in, or left. */
    static final int CAME_IN = 1;
    static final int WENT_OUT = 2;
    /** The QiuQiu rank of each card level, 1 to 17, as the app names the levels: 0 青铜 to 7 超神. */
    private static final int[] QIUQIU_RANKS = {0, 1, 2, 2, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7};

    public static class Channel {
        public int id;
        public String name;
        public String des;
        public String icon;
        public String small;
        public String big;
    }

    public static class Group {
        public String groupName;
        public List<Channel> channels;
    }

    public static class Seat {
        public final int position;
        public SocketChatBase.MPhoneState state = SocketChatBase.MPhoneState.MPS_OK;
        /** Who sits here, 0 for nobody. */
        public long uid;

        Seat(int position) {
            this.position = position;
        }
    }

    /** One room: the owner's settings and its live state. */
    public static class Room {
        public final long id;
        public final State.Account owner;
        public String name;
        public String topic = "";
        /** Empty: no password. */
        public String password = "";
        public String skin = "0";
        public int channel;
        public int bg;
        public int screenState = 1;
        /** Who is in the room, in the order they came in. */
        public final Set<Long> members = new LinkedHashSet<>();
        public final Set<Long> admins = new HashSet<>();
        public final List<Seat> seats = new ArrayList<>();
        /** When someone last came in, in seconds. */
        public int active;

        Room(long id, State.Account owner) {
            this.id = id;
            this.owner = owner;
            this.name = (owner.name.isEmpty() ? String.valueOf(owner.heyId) : owner.name) + "的房间";
            for (int i = 0; i < SEATS; i++) {
                seats.add(new Seat(i));
            }
        }
    }

    private final StandInServer server;
    private final List<Group> groups = Data.load("channels.json", new TypeToken<List<Group>>() {
    }.getType());
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<Long, Room> owned = new HashMap<>();
    private final Map<Long, Room> where = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 20001;

    Rooms(final StandInServer server) {
        this.server = server;
        final HttpApi api = server.getApi();
        api.on("room/list/19/", req -> {
            api.caller(req);
            return roomList();
        });
        api.on("room/recommend/", req -> {
            api.caller(req);
            HttpRoom.RetRecommendRoom.Builder ret = HttpRoom.RetRecommendRoom.newBuilder();
            for (Room room : busy(-1)) {
                ret.addRoomList(HttpRoom.RetRecommendRoom.RListNode.newBuilder().setRoom(info(room)).setTime(room.active));
            }
            return ret.build();
        });
        api.on("room/chan/room/", req -> {
            api.caller(req);
            return channelRooms(HttpRoom.ReqGetRoomChan.parseFrom(req.getData()).getChanId());
        });
        api.on("room/chan/random/", req -> HttpRoom.RetRoomChanRandom.newBuilder().setRoomID(
                randomRoom(api.caller(req), HttpRoom.ReqGetRoomChanRandom.parseFrom(req.getData()).getChanId())).build());
        api.on("room/getchannel/", req -> {
            api.caller(req);
            HttpRoom.RetRoomChannel.Builder ret = HttpRoom.RetRoomChannel.newBuilder();
            Channel channel = channel(HttpRoom.ReqRoomChannel.parseFrom(req.getData()).getChannelId());
            if (channel != null) {
                ret.setChannelList(channelInfo(channel));
            }
            return ret.build();
        });
        api.on("room/search/", req -> {
            api.caller(req);
            HttpRoom.ReqSearchRooms r = HttpRoom.ReqSearchRooms.parseFrom(req.getData());
            HttpRoom.RetSearchRoom.Builder ret = HttpRoom.RetSearchRoom.newBuilder();
            for (Room room : HttpApi.page(searchRooms(r.getWord()), r.getPage(), r.getPageSize())) {
                ret.addRoomList(HttpRoom.RetSearchRoom.RListNode.newBuilder().setRoom(info(room)).setTime(room.active));
            }
            return ret.build();
        });
        api.on("user/search/query/", req -> {
            api.caller(req);
            HttpUser.ReqSearchUsers r = HttpUser.ReqSearchUsers.parseFrom(req.getData());
            List<State.Account> found = new ArrayList<>();
            for (State.Account account : server.getState().accounts()) {
                if (!r.getWord().isEmpty() && (account.name.contains(r.getWord()) || r.getWord().equals(String.valueOf(account.heyId)))) {
                    found.add(account);
                }
            }
            HttpUser.RetSearchUser.Builder ret = HttpUser.RetSearchUser.newBuilder();
            for (State.Account account : HttpApi.page(found, r.getPage(), r.getPageSize())) {
                ret.addUserList(HttpApi.userBase(account));
            }
            return ret.build();
        });
        api.on("room/roominfo/", req -> {
            api.caller(req);
            Room room = roomWith(HttpRoom.ReqGetRoomInfo.parseFrom(req.getData()).getUid());
            HttpRoom.RetGetRoomInfo.Builder ret = HttpRoom.RetGetRoomInfo.newBuilder();
            if (room != null) {
                ret.setRoom(info(room));
            }
            return ret.build();
        });
        api.on("user/getroom/", req -> {
            api.caller(req);
            Room room = roomWith(HttpRelation.ReqGetUserInRoom.parseFrom(req.getData()).getTargetId());
            return HttpRelation.RetUserInRoom.newBuilder().setRoomId(room == null ? 0 : room.id).build();
        });
        // The game channels' people: who is in a room of the channel, kept by the filters that the
        // channel's member screen sends (-1 for all), each row with the user's bound game account;
        // the total counts everyone there, as the screens' titles show it.
        api.on("game/filte/bob/", req -> {
            // roomType: the rank, 0 青铜 to 7 超神; tabType: the sex
            HttpGame.ReqRequestBattleOfBallsFilter r = HttpGame.ReqRequestBattleOfBallsFilter.parseFrom(req.getData());
            List<long[]> users = channelUsers(api.caller(req), 1);
            HttpGame.RetBattleOfBallsFilter.Builder ret = HttpGame.RetBattleOfBallsFilter.newBuilder().setTotal(users.size());
            for (long[] user : users) {
                HeyBase.QiuqiuInfo card = server.relations().qiuqiu(user[0]).card;
                if (sex(user[0], r.getTabType()) && (r.getRoomType() == -1
                        || card != null && QIUQIU_RANKS[Math.max(0, Math.min(card.getBobLevel(), 17) - 1)] == r.getRoomType())) {
                    HttpGame.RetBattleOfBallsFilter.BobNode.Builder node = HttpGame.RetBattleOfBallsFilter.BobNode.newBuilder()
                            .setUser(user(user[0])).setRoomId(user[1]);
                    if (card != null) {
                        node.setLevel(HttpGame.BobLevel.newBuilder().setBobLevel(card.getBobLevel()).setBobMaxLevel(card.getBobMaxLevel())
                                .setBobScore(card.getBobScore()).setBobMaxScore(card.getBobMaxScore()).setTLifeLevel(card.getTLifeLevel())
                                .setTLifeMedal(card.getTLifeMedal()).setMvpNum(card.getMvpNum()));
                    }
                    ret.addUsers(node);
                }
            }
            return ret.build();
        });
        api.on("game/filte/king/", req -> {
            // roomType: the rank, tabType: the position (strike_of_kings.json's ids), sortType: the sex
            HttpGame.ReqRequestStrikeOfKingsFilter r = HttpGame.ReqRequestStrikeOfKingsFilter.parseFrom(req.getData());
            List<long[]> users = channelUsers(api.caller(req), 2);
            HttpGame.RetSrikeofKingsFilter.Builder ret = HttpGame.RetSrikeofKingsFilter.newBuilder().setTotal(users.size());
            for (long[] user : users) {
                HttpGame.SrikeofKings kings = server.games().strikeOfKings(user[0]);
                if (sex(user[0], r.getSortType()) && (r.getRoomType() == -1 || kings != null && kings.getLevel().getId() == r.getRoomType())
                        && (r.getTabType() == -1 || kings != null && kings.getPosition().getId() == r.getTabType())) {
                    HttpGame.RetSrikeofKingsFilter.RoKNode.Builder node = HttpGame.RetSrikeofKingsFilter.RoKNode.newBuilder()
                            .setUser(user(user[0])).setRoomId(user[1]);
                    if (kings != null) {
                        node.setSoK(kings);
                    }
                    ret.addUsers(node);
                }
            }
            return ret.build();
        });
        api.on("game/filte/kill/", req -> {
            // the kills per game from killTop to killBottom, the score from scoreTop to scoreBottom
            HttpGame.ReqBattleRoyaleFilter r = HttpGame.ReqBattleRoyaleFilter.parseFrom(req.getData());
            List<long[]> users = channelUsers(api.caller(req), 3);
            HttpGame.RetBattleRoyaleFilter.Builder ret = HttpGame.RetBattleRoyaleFilter.newBuilder().setTotal(users.size());
            for (long[] user : users) {
                HttpGame.BattleRoyale br = server.games().battleRoyale(user[0]);
                if (br != null && within(br.getKill(), r.getKillTop(), r.getKillBottom())
                        && within(br.getScores(), r.getScoreTop(), r.getScoreBottom())) {
                    ret.addUsers(HttpGame.RetBattleRoyaleFilter.BRNode.newBuilder().setBR(br).setUser(user(user[0])).setRoomId(user[1]));
                }
            }
            return ret.build();
        });
        api.on("game/filte/other/", req -> {
            // userType: the channel; the age from roomType to tabType; sortType: the sex
            HttpGame.ReqRequestOtherFilter r = HttpGame.ReqRequestOtherFilter.parseFrom(req.getData());
            List<long[]> users = channelUsers(api.caller(req), r.getUserType());
            HttpGame.RetOtherFilter.Builder ret = HttpGame.RetOtherFilter.newBuilder().setTotal(users.size());
            for (long[] user : users) {
                if (within(Profiles.age(server.getState().findByUid(user[0])), r.getRoomType(), r.getTabType()) && sex(user[0], r.getSortType())) {
                    ret.addUsers(HttpGame.RetOtherFilter.Node.newBuilder().setUser(user(user[0])).setRoomId(user[1]));
                }
            }
            return ret.build();
        });

        Gateway gateway = server.getGateway();
        gateway.on(20, 100, (connection, body) -> join(connection, SocketChatRoom.ReqJoinRoom.parseFrom(body)));
        gateway.on(20, 101, (connection, body) -> {
            SocketChatRoom.ReqExitRoom r = SocketChatRoom.ReqExitRoom.parseFrom(body);
            leave(connection.uid);
            connection.send(20, 101, SocketChatRoom.RetExitRoom.newBuilder().setMessageId(r.getMessageId()).build().toByteArray());
        });
    }

    public synchronized Room room(long id) {
        return rooms.get(id);
    }

    /** The owner's own room, made the first time it is asked for. */
    public synchronized Room roomOf(State.Account owner) {
        Room room = owned.get(owner.uid);
        if (room == null) {
            room = new Room(nextId++, owner);
            rooms.put(room.id, room);
            owned.put(owner.uid, room);
        }
        return room;
    }

    /** The room the user is in now, or null. */
    public synchronized Room roomWith(long uid) {
        return where.get(uid);
    }

    public synchronized List<Long> members(Room room) {
        return new ArrayList<>(room.members);
    }

    public synchronized int role(Room room, long uid) {
        return room.owner.uid == uid ? ROLE_OWNER : room.admins.contains(uid) ? ROLE_ADMIN : ROLE_MEMBER;
    }

    /** Sends to every member of the room that is online. */
    public synchronized void push(Room room, int module, int cmd, MessageLite message) {
        pushOthers(room, 0, module, cmd, message);
    }

    /** Sends to every member of the room but one. */
    public synchronized void pushOthers(Room room, long except, int module, int cmd, MessageLite message) {
        for (long uid : room.members) {
            if (uid != except) {
                server.getGateway().push(uid, module, cmd, message);
            }
        }
    }

    public synchronized SocketChatBase.RoomInfo info(Room room) {
        return SocketChatBase.RoomInfo.newBuilder().setName(room.name).setRId(room.id).setScreenState(room.screenState)
                .setTopic(room.topic).setUserTotal(room.members.size()).setOwner(HttpApi.userBase(room.owner))
                .setOwnerIn(room.members.contains(room.owner.uid) ? 1 : 0).setPwdSet(room.password.isEmpty() ? 0 : 1)
                .setSkin(room.skin).setChannel(room.channel).setBg(room.bg).build();
    }

    /** The seats as the app reads them: a seat's user only when someone sits there. */
    public synchronized List<SocketChatBase.MicrophoneInfo> seats(Room room) {
        List<SocketChatBase.MicrophoneInfo> seats = new ArrayList<>();
        for (Seat seat : room.seats) {
            SocketChatBase.MicrophoneInfo.Builder info = SocketChatBase.MicrophoneInfo.newBuilder()
                    .setPostion(seat.position).setState(seat.state);
            if (seat.uid != 0) {
                info.setUser(user(seat.uid));
            }
            seats.add(info.build());
        }
        return seats;
    }

    public HeyBase.UserBase user(long uid) {
        return HttpApi.userBase(server.getState().findByUid(uid));
    }

    public synchronized Channel channel(int id) {
        for (Group group : groups) {
            for (Channel channel : group.channels) {
                if (channel.id == id) {
                    return channel;
                }
            }
        }
        return null;
    }

    public List<Group> groups() {
        return groups;
    }

    static HttpRoom.RoomChannelInfo channelInfo(Channel channel) {
        return HttpRoom.RoomChannelInfo.newBuilder().setId(channel.id).setName(channel.name).setDes(channel.des)
                .setIcon(channel.icon).setSmall(channel.small).setBig(channel.big).build();
    }

    private synchronized void join(Gateway.Connection connection, SocketChatRoom.ReqJoinRoom r) throws IOException {
        Room room = rooms.get(r.getRoomId());
        if (room == null) {
            server.getGateway().error(connection, 20, r.getMessageId(), NO_ROOM);
            return;
        }
        if (!room.password.isEmpty() && room.owner.uid != connection.uid && !room.password.equals(r.getPassword())) {
            server.getGateway().error(connection, 20, r.getMessageId(), WRONG_PASSWORD);
            return;
        }
        if (where.get(connection.uid) != room) {
            leave(connection.uid);
        }
        boolean cameIn = room.members.add(connection.uid);
        where.put(connection.uid, room);
        room.active = (int) (System.currentTimeMillis() / 1000);
        connection.send(20, 100, SocketChatRoom.RetJoinRoom.newBuilder().setMessageId(r.getMessageId())
                .setRoom(info(room)).addAllMPhone(seats(room)).setChannelKey("standin-" + room.id)
                .setPermissionKey("standin-" + connection.uid).setStatus(role(room, connection.uid)).build().toByteArray());
        if (cameIn) {
            membersChanged(room, connection.uid, CAME_IN);
        }
    }

    /** Takes the user out of the room they are in, if any, and off their seat. */
    public synchronized void leave(long uid) {
        Room room = where.remove(uid);
        if (room != null && room.members.remove(uid)) {
            membersChanged(room, uid, WENT_OUT);
            Seat seat = seatOf(room, uid);
            if (seat != null) {
                seat.uid = 0;
                seatsChanged(room);
            }
        }
    }

    /** The seat the user sits on, or null. */
    public synchronized Seat seatOf(Room room, long uid) {
        for (Seat seat : room.seats) {
            if (seat.uid == uid) {
                return seat;
            }
        }
        return null;
    }

    /** Tells every member the room's seats (22/135). */
    public synchronized void seatsChanged(Room room) {
        push(room, 22, 135, SocketPush.PushMicChange.newBuilder().setRoomId(room.id).addAllMPhone(seats(room)).build());
    }

    /** Tells every member the room's settings (22/130). */
    public synchronized void roomChanged(Room room) {
        push(room, 22, 130, SocketPush.PushRoomChange.newBuilder().setRoom(info(room)).build());
    }

    private void membersChanged(Room room, long uid, int t) {
        pushOthers(room, uid, 22, 134, SocketPush.PushRoomMemChange.newBuilder().setUser(user(uid)).setRoomId(room.id)
                .setUserTotal(room.members.size()).setT(t).build());
        if (uid == room.owner.uid) {
            pushOthers(room, uid, 22, 130, SocketPush.PushRoomChange.newBuilder().setRoom(info(room)).build());
        }
    }

    /** Rooms with someone in them (in the channel, or any for -1), the fullest first. */
    private synchronized List<Room> busy(int channel) {
        List<Room> busy = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!room.members.isEmpty() && (channel == -1 || room.channel == channel)) {
                busy.add(room);
            }
        }
        busy.sort(Comparator.comparingInt((Room room) -> -room.members.size()).thenComparingInt(room -> -room.active));
        return busy;
    }

    synchronized int people(int channel) {
        int people = 0;
        for (Room room : busy(channel)) {
            people += room.members.size();
        }
        return people;
    }

    /** A node per group of channels, its cards and its rooms; last the rooms in no channel. */
    private synchronized HttpRoom.RetRoomList19 roomList() {
        HttpRoom.RetRoomList19.Builder ret = HttpRoom.RetRoomList19.newBuilder();
        for (Group group : groups) {
            HttpRoom.RetRoomList19.RChanNode.Builder node = HttpRoom.RetRoomList19.RChanNode.newBuilder();
            for (Channel channel : group.channels) {
                node.addChanList(HttpRoom.RetRoomList19.ChanNodeInfo.newBuilder().setChanInfo(channelInfo(channel)).setTotal(people(channel.id)));
                for (Room room : busy(channel.id)) {
                    node.addRoomList(HttpRoom.RetRoomList19.RListNode.newBuilder().setRoom(info(room)).setTime(room.active));
                }
            }
            ret.addList(node);
        }
        HttpRoom.RetRoomList19.RChanNode.Builder rest = HttpRoom.RetRoomList19.RChanNode.newBuilder();
        for (Room room : busy(-1)) {
            if (channel(room.channel) == null) {
                rest.addRoomList(HttpRoom.RetRoomList19.RListNode.newBuilder().setRoom(info(room)).setTime(room.active));
            }
        }
        return ret.addList(rest).build();
    }

    private synchronized HttpRoom.RetRoomChan channelRooms(int id) {
        HttpRoom.RetRoomChan.Builder ret = HttpRoom.RetRoomChan.newBuilder();
        Channel channel = channel(id);
        if (channel == null) {
            return ret.build();
        }
        List<Room> busy = busy(id);
        for (Room room : busy) {
            ret.addRoomList(HttpRoom.RetRoomChan.RListNode.newBuilder().setRoom(info(room)).setTime(room.active));
        }
        int rank = 1;
        for (Group group : groups) {
            for (Channel other : group.channels) {
                if (people(other.id) > people(id)) {
                    rank++;
                }
            }
        }
        return ret.setChanInfo(channelInfo(channel)).setTotal(people(id)).setRoomTotal(busy.size()).setRank(rank).build();
    }

    /** A room drawn from the channel's busy rooms but the caller's own: 0 for none, LOCKED for one with a password. */
    private synchronized long randomRoom(State.Account caller, int channel) {
        List<Room> busy = busy(channel);
        busy.remove(where.get(caller.uid));
        if (busy.isEmpty()) {
            return 0;
        }
        Room room = busy.get(random.nextInt(busy.size()));
        return room.password.isEmpty() ? room.id : LOCKED;
    }

    /** Rooms whose name holds the word, or whose id or owner's heyId is the word. */
    private synchronized List<Room> searchRooms(String word) {
        List<Room> found = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!word.isEmpty() && (room.name.contains(word) || word.equals(String.valueOf(room.id))
                    || word.equals(String.valueOf(room.owner.heyId)))) {
                found.add(room);
            }
        }
        return found;
    }

    /** Whether the user is of the sex (1 男, 0 女, as the member screens send it; -1 for any). */
    private boolean sex(long uid, int sex) {
        return sex == -1 || server.getState().findByUid(uid).sex == sex;
    }

    private static boolean within(double value, int low, int high) {
        return low <= value && value <= high;
    }

    /** {uid, roomId} of everyone but the caller in the channel's rooms. */
    private synchronized List<long[]> channelUsers(State.Account caller, int channel) {
        List<long[]> users = new ArrayList<>();
        for (Room room : busy(channel)) {
            for (long uid : room.members) {
                if (uid != caller.uid) {
                    users.add(new long[]{uid, room.id});
                }
            }
        }
        return users;
    }
}

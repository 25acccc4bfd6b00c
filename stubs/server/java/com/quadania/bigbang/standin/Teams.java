package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.google.protobuf.MessageLite;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketGame;
import com.quadania.bigbang.app.hey.proto.SocketPush;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The teams area of the stand-in: QiuQiu teams made in a voice room, and the room's mini games.
 * A user in a room makes a team for a game mode (20/150) and owns it; a member invites another
 * user in the room (20/151; the invitee gets 22/151), who may then join (20/160); the owner kicks
 * a member (20/152; the member gets 22/154); a member leaves (20/161), and the owner's leaving
 * breaks the team up (22/152 to its members). Every change of the members goes to the members
 * (22/150). A user is in one team at a time. When the QiuQiu game tells the back-end that the
 * owner's game room is up (gameRoomMade: the game can't be had here), the members get 22/153 with
 * the room's leader and code. qiuqiu/team/invitelist lists the people in the team's room, marked
 * when they are in a team. 23/1 draws a mini game's result (games.json); 23/11 shows it to the
 * room (22/136 to the others). Everything is guarded by this object's lock.
 */
public class Teams {
    static final int NO_TEAM = 20850;
    static final int TEAM_FULL = 20851;
    static final int IN_TEAM = 20852;
    static final int NOT_INVITED = 20853;
    static final int NOT_IN_ROOM = 20854;
    static final int MAX_MEMBERS = 5;

    /** A mini game of the catalogue: its results, drawn once per reel. */
    public static class Game {
        public String type;
        public int results;
        public int reels;
    }

    public static class Team {
        public final long id;
        public final long roomId;
        public final long owner;
        public final SocketChatBase.GameModel model;
        public final String name;
        /** The owner first, then the others in the order they joined. */
        public final List<Long> members = new ArrayList<>();
        final Set<Long> invited = new HashSet<>();
        /** The QiuQiu game room's leader and code, once the game has made it. */
        public String leaderId = "";
        public String qcode = "";

        Team(long id, long roomId, long owner, SocketChatBase.GameModel model, String name) {
            this.id = id;
            this.roomId = roomId;
            this.owner = owner;
            this.model = model;
            this.name = name;
            members.add(owner);
        }
    }

    private final StandInServer server;
    private final List<Game> games = Data.load("games.json", new TypeToken<List<Game>>() {
    }.getType());
    private final Map<Long, Team> teams = new HashMap<>();
    private final Map<Long, Team> teamOf = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1;

    Teams(StandInServer server) {
        this.server = server;
        HttpApi api = server.getApi();
        api.on("qiuqiu/team/invitelist/", req -> {
            api.caller(req);
            return inviteList(HttpRoom.ReqGetRoomTeamPlayers.parseFrom(req.getData()));
        });

        Gateway gateway = server.getGateway();
        gateway.on(20, 150, (connection, body) -> create(connection, SocketChatRoom.ReqRoomTeamCreate.parseFrom(body)));
        gateway.on(20, 151, (connection, body) -> invite(connection, SocketChatRoom.ReqRoomTeamInvite.parseFrom(body)));
        gateway.on(20, 160, (connection, body) -> join(connection, SocketChatRoom.ReqRoomTeamJoin.parseFrom(body)));
        gateway.on(20, 152, (connection, body) -> kick(connection, SocketChatRoom.ReqRoomTeamKick.parseFrom(body)));
        gateway.on(20, 161, (connection, body) -> {
            SocketChatRoom.ReqRoomTeamLeave r = SocketChatRoom.ReqRoomTeamLeave.parseFrom(body);
            synchronized (this) {
                Team team = teams.get(r.getTeamId());
                if (team != null && team.members.contains(connection.uid)) {
                    leave(team, connection.uid);
                }
            }
            connection.send(20, 161, SocketChatRoom.RetRoomTeamLeave.newBuilder().setMessageId(r.getMessageId()).build().toByteArray());
        });
        gateway.on(23, 1, (connection, body) -> {
            SocketGame.ReqGamePlay r = SocketGame.ReqGamePlay.parseFrom(body);
            connection.send(23, 1, SocketGame.RetGamePlay.newBuilder().setMessageId(r.getMessageId())
                    .setType(r.getType()).setData(draw(r.getType())).build().toByteArray());
        });
        gateway.on(23, 11, (connection, body) -> {
            SocketGame.ReqGameRoomMsg r = SocketGame.ReqGameRoomMsg.parseFrom(body);
            Rooms.Room room = server.rooms().roomWith(connection.uid);
            if (room == null || room.id != r.getRoomId()) {
                server.getGateway().error(connection, 23, r.getMessageId(), Rooms.NO_ROOM);
                return;
            }
            HeyBase.UserBase sender = server.rooms().user(connection.uid);
            server.rooms().pushOthers(room, connection.uid, 22, 136, SocketPush.PushGame.newBuilder()
                    .setRoomId(room.id).setMsg(r.getMsg()).setSender(sender).build());
            connection.send(23, 11, SocketGame.RetGameRoomMsg.newBuilder().setMessageId(r.getMessageId())
                    .setSender(sender).setMsg(r.getMsg()).build().toByteArray());
        });
    }

    public synchronized Team team(long id) {
        return teams.get(id);
    }

    /**
     * What the QiuQiu game tells the back-end when the owner has opened the team's game room
     * there: its leader and code, which the members need to come in.
     */
    public synchronized void gameRoomMade(long teamId, String leaderId, String qcode) {
        Team team = teams.get(teamId);
        team.leaderId = leaderId;
        team.qcode = qcode;
        pushMembers(team, 22, 153, SocketPush.PushTeamBbRoomCreate.newBuilder().setTeam(base(team)).setRet(1).build());
    }

    private synchronized void create(Gateway.Connection connection, SocketChatRoom.ReqRoomTeamCreate r) throws IOException {
        Rooms.Room room = server.rooms().roomWith(connection.uid);
        if (room == null || room.id != r.getRoomId()) {
            server.getGateway().error(connection, 20, r.getMessageId(), Rooms.NO_ROOM);
            return;
        }
        Team old = teamOf.get(connection.uid);
        if (old != null) {
            leave(old, connection.uid);
        }
        Team team = new Team(nextId++, room.id, connection.uid, r.getModel(), r.getName());
        teams.put(team.id, team);
        teamOf.put(connection.uid, team);
        connection.send(20, 150, SocketChatRoom.RetRoomTeamCreate.newBuilder().setMessageId(r.getMessageId())
                .setTeam(base(team)).setOwner(player(connection.uid)).build().toByteArray());
    }

    private synchronized void invite(Gateway.Connection connection, SocketChatRoom.ReqRoomTeamInvite r) throws IOException {
        Team team = teams.get(r.getTeamId());
        Rooms.Room room = server.rooms().roomWith(r.getWho());
        int code = team == null || !team.members.contains(connection.uid) ? NO_TEAM
                : team.members.size() >= MAX_MEMBERS ? TEAM_FULL
                : teamOf.containsKey(r.getWho()) ? IN_TEAM
                : room == null || room.id != team.roomId ? NOT_IN_ROOM : 0;
        if (code != 0) {
            server.getGateway().error(connection, 20, r.getMessageId(), code);
            return;
        }
        team.invited.add(r.getWho());
        server.getGateway().push(r.getWho(), 22, 151, SocketPush.PushTeamInvite.newBuilder().setTeam(base(team))
                .setAtack(player(connection.uid)).build());
        connection.send(20, 151, SocketChatRoom.RetRoomTeamInvite.newBuilder().setMessageId(r.getMessageId()).build().toByteArray());
    }

    private synchronized void join(Gateway.Connection connection, SocketChatRoom.ReqRoomTeamJoin r) throws IOException {
        Team team = teams.get(r.getTeamId());
        int code = team == null ? NO_TEAM
                : team.members.contains(connection.uid) ? 0
                : !team.invited.contains(connection.uid) ? NOT_INVITED
                : team.members.size() >= MAX_MEMBERS ? TEAM_FULL
                : teamOf.containsKey(connection.uid) ? IN_TEAM : 0;
        if (code != 0) {
            server.getGateway().error(connection, 20, r.getMessageId(), code);
            return;
        }
        if (!team.members.contains(connection.uid)) {
            team.invited.remove(connection.uid);
            team.members.add(connection.uid);
            teamOf.put(connection.uid, team);
            membersChanged(team, connection.uid);
        }
        connection.send(20, 160, SocketChatRoom.RetRoomTeamJoin.newBuilder().setMessageId(r.getMessageId())
                .setTeam(base(team)).addAllMember(players(team)).build().toByteArray());
    }

    private synchronized void kick(Gateway.Connection connection, SocketChatRoom.ReqRoomTeamKick r) throws IOException {
        Team team = teams.get(r.getTeamId());
        if (team == null || team.owner != connection.uid) {
            server.getGateway().error(connection, 20, r.getMessageId(), NO_TEAM);
            return;
        }
        if (r.getWho() != team.owner && team.members.remove(r.getWho())) {
            teamOf.remove(r.getWho());
            server.getGateway().push(r.getWho(), 22, 154, SocketPush.PushTeamKick.newBuilder()
                    .setAtackID(connection.uid).setTeamId(team.id).build());
            membersChanged(team, 0);
        }
        connection.send(20, 152, SocketChatRoom.ReqRoomTeamKick.newBuilder().setMessageId(r.getMessageId())
                .setTeamId(team.id).setWho(r.getWho()).build().toByteArray());
    }

    /** Takes a member out; the owner's leaving breaks the team up. */
    private void leave(Team team, long uid) {
        if (uid == team.owner) {
            teams.remove(team.id);
            pushMembers(team, 22, 152, SocketPush.PushTeamDestory.newBuilder().setTeam(base(team)).build());
            for (long member : team.members) {
                teamOf.remove(member);
            }
        } else {
            team.members.remove(uid);
            teamOf.remove(uid);
            membersChanged(team, 0);
        }
    }

    /** Tells the members, but the one whose own reply says so, who is in the team now. */
    private void membersChanged(Team team, long except) {
        SocketPush.PushTeamMemberChange push = SocketPush.PushTeamMemberChange.newBuilder().setTeam(base(team))
                .addAllMember(players(team)).build();
        for (long member : team.members) {
            if (member != except) {
                server.getGateway().push(member, 22, 150, push);
            }
        }
    }

    private void pushMembers(Team team, int module, int cmd, MessageLite message) {
        for (long member : team.members) {
            server.getGateway().push(member, module, cmd, message);
        }
    }

    private SocketChatBase.TeamBase base(Team team) {
        return SocketChatBase.TeamBase.newBuilder().setTeamId(team.id).setName(team.name).setModel(team.model)
                .setRoomId(team.roomId).setOwner(team.owner).setMaxNum(MAX_MEMBERS).setMemNum(team.members.size())
                .setBBLeaderid(team.leaderId).setBBQCode(team.qcode).build();
    }

    private List<SocketChatBase.RTPlayerBase> players(Team team) {
        List<SocketChatBase.RTPlayerBase> players = new ArrayList<>();
        for (long member : team.members) {
            players.add(player(member));
        }
        return players;
    }

    /** The user with their QiuQiu card's name, level and score, if they have one. */
    private SocketChatBase.RTPlayerBase player(long uid) {
        SocketChatBase.RTPlayerBase.Builder player = SocketChatBase.RTPlayerBase.newBuilder()
                .setUb(server.rooms().user(uid)).setTeamState(teamOf.containsKey(uid) ? 1 : 0);
        HeyBase.QiuqiuInfo card = server.relations().qiuqiu(uid).card;
        if (card != null) {
            player.setBbUser(SocketChatBase.QiuqiuUserBase.newBuilder().setBbName(card.getNickName())
                    .setBbLevel(card.getBobLevel()).setBbScore(card.getBobScore()));
        }
        return player.build();
    }

    private synchronized HttpRoom.RetRoomTeamPlayerList inviteList(HttpRoom.ReqGetRoomTeamPlayers r) {
        Team team = teams.get(r.getTeamId());
        if (team == null) {
            throw new HttpApi.Failure(NO_TEAM);
        }
        List<Long> people = server.rooms().members(server.rooms().room(team.roomId));
        HttpRoom.RetRoomTeamPlayerList.Builder ret = HttpRoom.RetRoomTeamPlayerList.newBuilder().setTotal(people.size());
        int from = Math.min(Math.max(r.getOffset(), 0), people.size());
        for (long uid : people.subList(from, Math.min(people.size(), from + Math.max(r.getLimit(), 0)))) {
            ret.addRTPlayerList(player(uid));
        }
        return ret.build();
    }

    /** A result of the game, one index per reel, comma-separated. */
    private String draw(SocketChatBase.GameType type) {
        for (Game game : games) {
            if (game.type.equals(type.name())) {
                StringBuilder data = new StringBuilder();
                for (int i = 0; i < game.reels; i++) {
                    data.append(i == 0 ? "" : ",").append(random.nextInt(game.results));
                }
                return data.toString();
            }
        }
        return "";
    }
}

package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpComments;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the back-end's private chat and interactions.
 * <ul>
 *   <li>2/21: a message is echoed to its sender (same messageId, with the server's talkId and
 *   time) and relayed to the receiver on 2/21, or kept while the receiver is offline.</li>
 *   <li>2/60: the kept messages go to the user on 2/71, each a reply to that request, then the
 *   user's unread interactions as one list on 2/80.</li>
 *   <li>2/50: a user's profile, or one of the server's own accounts (system_users.json: uid 2
 *   stands for the interactions, ChatIdRange.second in the app).</li>
 *   <li>Interactions (likes of a profile, likes and comments on posts) reach the user at once as
 *   one node on 2/81; a node counts those of its type since the user last opened that list.</li>
 *   <li>user/likeu likes a profile; user/likemelist lists who liked a profile.</li>
 *   <li>hudong/*: each user's inbox of the likes and comments on their posts (kept by Posts), the
 *   latest first, paged from an offset; the first page marks them read; a row can be deleted and
 *   each list cleared; a deleted comment stays as a row with status 0.</li>
 * </ul>
 */
public class Chat {
    static final int HDT_LIKE = 2;
    static final int HDT_COMMENT_LIKE = 4;
    static final int HDT_COMMENT = 5;

    /** The unread interactions of one type: how many, who was last and when. */
    private static class Unread {
        int total;
        State.Account last;
        long time;
    }

    /** The likes that one user gave one profile. */
    private static class Like {
        final State.Account from;
        int count;
        long time;

        Like(State.Account from) {
            this.from = from;
        }
    }

    /** One of the server's own accounts. */
    private static class SystemUser {
        long uid;
        String name;
        String icon;
    }

    private final StandInServer server;
    private final List<SystemUser> systemUsers = Data.load("system_users.json",
            new TypeToken<List<SystemUser>>() { }.getType());
    private final AtomicLong talkIds = new AtomicLong(System.currentTimeMillis() << 22);
    private final Map<Long, List<SocketChatPrivate.RetChatPrivate>> kept = new HashMap<>();
    private final Map<Long, Map<Integer, Unread>> unread = new HashMap<>();
    private final Map<Long, LinkedHashMap<Long, Like>> likes = new HashMap<>();
    private final Map<Long, Long> likesRead = new HashMap<>();
    private final Map<Long, List<HttpComments.RetHudongLikeListPage.LikeNode>> likeInbox = new HashMap<>();
    private final Map<Long, List<HttpComments.RetHudongWriteListPage.WriteNode>> writeInbox = new HashMap<>();

    public Chat(StandInServer server) {
        this.server = server;
        Gateway gateway = server.getGateway();
        gateway.on(2, 21, this::send);
        gateway.on(2, 50, this::userInfo);
        gateway.on(2, 60, this::offlineMessages);
        HttpApi api = server.getApi();
        api.on("user/likeu/", req -> {
            State.Account caller = api.caller(req);
            State.Account target = account(HttpRelation.ReqLikeU.parseFrom(req.getData()).getUid());
            synchronized (this) {
                Like like = likes.computeIfAbsent(target.uid, k -> new LinkedHashMap<>())
                        .computeIfAbsent(caller.uid, k -> new Like(caller));
                like.count++;
                like.time = now();
            }
            synchronized (server.getState()) {
                target.likeNum++;
            }
            interact(target.uid, caller, HDT_LIKE);
            return HttpRelation.RetLikeU.getDefaultInstance();
        });
        api.on("user/likemelist/", req -> {
            State.Account caller = api.caller(req);
            HttpRelation.ReqGetLikeList r = HttpRelation.ReqGetLikeList.parseFrom(req.getData());
            List<Like> list;
            Long lastRead = null;
            synchronized (this) {
                list = new ArrayList<>(likes.getOrDefault(r.getMemberId(), new LinkedHashMap<>()).values());
                if (r.getMemberId() == caller.uid && r.getPage() <= 1) {
                    // the owner's first page: newer likes than at the last look are marked
                    lastRead = likesRead.put(caller.uid, now());
                    read(caller.uid, HDT_LIKE);
                }
            }
            list.sort((a, b) -> Long.compare(b.time, a.time));
            HttpRelation.RetLikeMeList.Builder ret = HttpRelation.RetLikeMeList.newBuilder()
                    .setTime(lastRead == null ? 0 : lastRead);
            int size = r.getSize() > 0 ? r.getSize() : 20;
            for (int i = Math.max(r.getPage() - 1, 0) * size; i < list.size() && ret.getListCount() < size; i++) {
                Like like = list.get(i);
                ret.addList(HttpRelation.LikeMeNode.newBuilder().setUser(HttpApi.userBase(like.from))
                        .setLikeNum(like.count).setLikeTime(like.time));
            }
            return ret.build();
        });
        api.on("hudong/comment/like/", req -> {
            State.Account caller = api.caller(req);
            HttpComments.ReqGetLikePage r = HttpComments.ReqGetLikePage.parseFrom(req.getData());
            return HttpComments.RetHudongLikeListPage.newBuilder()
                    .addAllList(page(caller.uid, likeInbox, HDT_COMMENT_LIKE, r.getPageIndex(), r.getPageSize())).build();
        });
        api.on("hudong/comment/write/", req -> {
            State.Account caller = api.caller(req);
            HttpComments.ReqGetWritePage r = HttpComments.ReqGetWritePage.parseFrom(req.getData());
            return HttpComments.RetHudongWriteListPage.newBuilder()
                    .addAllList(page(caller.uid, writeInbox, HDT_COMMENT, r.getPageIndex(), r.getPageSize())).build();
        });
        api.on("hudong/del/like/", req -> {
            long clid = HttpComments.ReqRemoveLike.parseFrom(req.getData()).getClid();
            long uid = api.caller(req).uid;
            synchronized (this) {
                likeInbox.getOrDefault(uid, new ArrayList<>()).removeIf(node -> node.getCLID() == clid);
            }
            return HttpComments.RetHudongRemoveLike.getDefaultInstance();
        });
        api.on("hudong/del/write/", req -> {
            long ccid = HttpComments.ReqRemoveWrite.parseFrom(req.getData()).getCcid();
            long uid = api.caller(req).uid;
            synchronized (this) {
                writeInbox.getOrDefault(uid, new ArrayList<>()).removeIf(node -> node.getCcID() == ccid);
            }
            return HttpComments.RetHudongRemoveWrite.getDefaultInstance();
        });
        api.on("hudong/clean/", req -> {
            // ReqCleanLikes and ReqCleanWrites share the one field: 1 for likes, 2 for comments
            int type = HttpComments.ReqCleanLikes.parseFrom(req.getData()).getType();
            long uid = api.caller(req).uid;
            synchronized (this) {
                (type == 1 ? likeInbox : writeInbox).remove(uid);
            }
            return HttpComments.RetHudongClean.getDefaultInstance();
        });
    }

    /** A like on a post of uid's for uid's inbox, with an interaction on 2/81. */
    public void postLiked(long uid, State.Account from, HttpComments.RetHudongLikeListPage.LikeNode like) {
        synchronized (this) {
            likeInbox.computeIfAbsent(uid, k -> new ArrayList<>()).add(like);
        }
        interact(uid, from, HDT_COMMENT_LIKE);
    }

    /** A comment on a post of uid's, or an answer to uid, for uid's inbox, with an interaction on 2/81. */
    public void commented(long uid, State.Account from, HttpComments.RetHudongWriteListPage.WriteNode write) {
        synchronized (this) {
            writeInbox.computeIfAbsent(uid, k -> new ArrayList<>()).add(write);
        }
        interact(uid, from, HDT_COMMENT);
    }

    /** A like taken back: it leaves the inboxes. */
    public synchronized void unliked(long clid) {
        for (List<HttpComments.RetHudongLikeListPage.LikeNode> inbox : likeInbox.values()) {
            inbox.removeIf(node -> node.getCLID() == clid);
        }
    }

    /** A comment deleted: its rows stay with status 0. */
    public synchronized void commentDeleted(long ccid) {
        for (List<HttpComments.RetHudongWriteListPage.WriteNode> inbox : writeInbox.values()) {
            inbox.replaceAll(node -> node.getCcID() == ccid ? node.toBuilder().setStatus(0).build() : node);
        }
    }

    /** The rows of one inbox, the latest first, from an offset; the first page marks the type read. */
    private synchronized <T> List<T> page(long uid, Map<Long, List<T>> inboxes, int type, int offset, int size) {
        if (offset == 0) {
            read(uid, type);
        }
        List<T> rows = new ArrayList<>(inboxes.getOrDefault(uid, new ArrayList<>()));
        Collections.reverse(rows);
        return HttpApi.page(rows, offset, size);
    }

    private void send(Gateway.Connection connection, byte[] body) throws IOException {
        SocketChatPrivate.ReqChatPrivate req = SocketChatPrivate.ReqChatPrivate.parseFrom(body);
        if (server.getState().findByUid(req.getToId()) == null) {
            server.getGateway().error(connection, 2, req.getMessageId(), HttpApi.NO_ACCOUNT);
            return;
        }
        SocketChatPrivate.RetChatPrivate message = SocketChatPrivate.RetChatPrivate.newBuilder()
                .setMessageId(req.getMessageId()).setMsg(req.getMsg()).setTalkId(talkIds.incrementAndGet())
                .setTime(now()).setFromId(connection.uid).setToId(req.getToId()).build();
        connection.send(2, 21, message.toByteArray());
        synchronized (this) {
            if (!server.getGateway().push(req.getToId(), 2, 21, message)) {
                kept.computeIfAbsent(req.getToId(), k -> new ArrayList<>()).add(message);
            }
        }
    }

    private void userInfo(Gateway.Connection connection, byte[] body) throws IOException {
        SocketChatPrivate.ReqGetUserInfo req = SocketChatPrivate.ReqGetUserInfo.parseFrom(body);
        State.Account account = server.getState().findByUid(req.getUid());
        HeyBase.UserInfo user = account == null ? null : HttpApi.userInfo(account);
        for (SystemUser systemUser : systemUsers) {
            if (systemUser.uid == req.getUid()) {
                user = HeyBase.UserInfo.newBuilder().setPhoneNumber(systemUser.uid)
                        .setNickName(systemUser.name).setIcon(systemUser.icon).build();
            }
        }
        if (user == null) {
            server.getGateway().error(connection, 2, req.getMessageId(), HttpApi.NO_ACCOUNT);
            return;
        }
        connection.send(2, 50, SocketChatPrivate.RetGetUserInfo.newBuilder()
                .setMessageId(req.getMessageId()).setUser(user).build().toByteArray());
    }

    private void offlineMessages(Gateway.Connection connection, byte[] body) throws IOException {
        long messageId = SocketChatPrivate.ReqGetPrivateMsg.parseFrom(body).getMessageId();
        connection.send(2, 60, SocketChatPrivate.RetGetPrivateMsg.newBuilder().setMessageId(messageId).build().toByteArray());
        synchronized (this) {
            List<SocketChatPrivate.RetChatPrivate> messages = kept.remove(connection.uid);
            if (messages != null) {
                for (SocketChatPrivate.RetChatPrivate message : messages) {
                    connection.send(2, 71, message.toBuilder().setMessageId(messageId).build().toByteArray());
                }
            }
            List<SocketChatPrivate.HuDongNode> nodes = new ArrayList<>();
            for (Map.Entry<Integer, Unread> entry : unread.getOrDefault(connection.uid, new HashMap<>()).entrySet()) {
                if (entry.getValue().total > 0) {
                    nodes.add(node(entry.getKey(), entry.getValue()));
                }
            }
            if (!nodes.isEmpty()) {
                // newest first: the app takes the first node as the latest
                nodes.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
                connection.send(2, 80, SocketChatPrivate.HuDongMsg.newBuilder().addAllList(nodes).build().toByteArray());
            }
        }
    }

    /**
     * One more interaction of the type (SocketChatPrivate.HuDongType) from a user for uid: counted
     * as unread and pushed on 2/81 when uid is online.
     */
    public synchronized void interact(long uid, State.Account from, int type) {
        Unread entry = unread.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(type, k -> new Unread());
        entry.total++;
        entry.last = from;
        entry.time = now();
        server.getGateway().push(uid, 2, 81, node(type, entry));
    }

    /** The user has opened the list of the type's interactions: none of them is unread now. */
    public synchronized void read(long uid, int type) {
        unread.getOrDefault(uid, new HashMap<>()).remove(type);
    }

    private static SocketChatPrivate.HuDongNode node(int type, Unread entry) {
        return SocketChatPrivate.HuDongNode.newBuilder().addUser(HttpApi.userBase(entry.last))
                .setT(SocketChatPrivate.HuDongType.forNumber(type)).setTotal(entry.total).setTime(entry.time).build();
    }

    private State.Account account(long uid) {
        State.Account account = server.getState().findByUid(uid);
        if (account == null) {
            throw new HttpApi.Failure(HttpApi.NO_ACCOUNT);
        }
        return account;
    }

    /** Times on the wire are in seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}

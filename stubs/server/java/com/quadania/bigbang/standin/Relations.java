package com.quadania.bigbang.standin;

import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.proto.SocketPush;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the relations back-end: who follows whom (a follower is the other's fan, two who
 * follow each other are friends), friend requests (a follow not returned yet), each account's
 * blacklist, and the QiuQiu friends and fans that the QiuQiu sign-in service lists for an account.
 * Pushes on module 22 to the user concerned: 121 a new fan, 110 a friend request, 122 friends by
 * a follow back, 111 a request accepted.
 */
public class Relations {
    /** Relation bits as the app's FriendStatus reads them, from the viewer's side. */
    static final int FANS = 1;
    static final int ATTENTION = 1 << 1;
    static final int FRIEND = 1 << 2;
    static final int BLACKED = 1 << 4;
    static final int DO_BLACK = 1 << 6;
    /** The app's code for "not signed in with QiuQiu". */
    static final int NO_QIUQIU = 20009;
    static final int BLOCKED = 20301;

    /** An account's QiuQiu card (null until it signs in with QiuQiu) and its QiuQiu friends and fans. */
    public static class Qiuqiu {
        public HeyBase.QiuqiuInfo card;
        public final List<HeyBase.QiuqiuInfo> friends = new ArrayList<>();
        public final List<HeyBase.QiuqiuInfo> fans = new ArrayList<>();
        final Set<String> invited = new HashSet<>();
    }

    private final StandInServer server;
    /** follower -> (followed -> time of the follow in seconds), in follow order */
    private final Map<Long, LinkedHashMap<Long, Long>> follows = new HashMap<>();
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();
    /** uid -> {time the fans list was viewed before the last view, time of the last view} */
    private final Map<Long, long[]> fansViewed = new HashMap<>();
    private final Map<Long, Qiuqiu> qiuqiu = new HashMap<>();

    public Relations(StandInServer server) {
        this.server = server;
        HttpApi api = server.getApi();
        api.on("user/relation/", req -> {
            HttpRelation.ReqChangeRelation r = HttpRelation.ReqChangeRelation.parseFrom(req.getData());
            long me = api.caller(req).uid;
            long other = account(r.getUid()).uid;
            switch (r.getAction()) {
                case DoAttention:
                    follow(me, other, false);
                    break;
                case CancelAttention:
                    unfollow(me, other);
                    break;
                case CancelFans:
                    unfollow(other, me);
                    break;
                case DoBlackList:
                    block(me, other);
                    break;
                case CancelBlackList:
                    synchronized (this) {
                        blacklist(me).remove(other);
                    }
                    break;
                default:
                    break;
            }
            return HttpRelation.RetRelation.newBuilder().setType(type(me, other)).build();
        });
        api.on("user/doattention/", req -> {
            long me = api.caller(req).uid;
            for (long uid : HttpRelation.ReqDoAttention.parseFrom(req.getData()).getUidsList()) {
                follow(me, account(uid).uid, false);
            }
            return HttpRelation.RetDoAttention.getDefaultInstance();
        });
        api.on("user/acceptfriend/", req -> {
            long me = api.caller(req).uid;
            long other = account(HttpRelation.ReqAcceptFriend.parseFrom(req.getData()).getUid()).uid;
            follow(me, other, true);
            return HttpRelation.RetAcceptFriend.newBuilder().setType(type(me, other)).build();
        });
        api.on("user/fetchattentions/", req -> {
            long me = api.caller(req).uid;
            long uid = HttpRelation.ReqGetAttentionList.parseFrom(req.getData()).getUid();
            return HttpRelation.RetAttentionList.newBuilder().addAllUserList(attentions(me, uid, "")).build();
        });
        api.on("user/searchattentions/", req -> {
            HttpRelation.ReqSearchAttention r = HttpRelation.ReqSearchAttention.parseFrom(req.getData());
            long me = api.caller(req).uid;
            List<HttpRelation.AttentionData> found = attentions(me, me, r.getQuery());
            return HttpRelation.RetSearchAttention.newBuilder()
                    .addAllList(HttpApi.page(found, r.getOffset(), r.getPageSize())).build();
        });
        api.on("user/fetchfans/", req -> {
            HttpRelation.ReqGetFansList r = HttpRelation.ReqGetFansList.parseFrom(req.getData());
            long me = api.caller(req).uid;
            List<HttpRelation.FanData> fans = fanData(me, r.getToUid(), "");
            if (r.getSortType() == 1) {
                fans.sort(Comparator.comparingInt(HttpRelation.FanData::getFanCount).reversed());
            }
            HttpRelation.RetFansList.Builder ret = HttpRelation.RetFansList.newBuilder()
                    .addAllFanList(pageOf(fans, r.getPage(), r.getPageSize()));
            if (r.getToUid() == me) {
                // the app marks the fans who came after the list was last viewed
                synchronized (this) {
                    long[] viewed = fansViewed.computeIfAbsent(me, k -> new long[2]);
                    if (r.getPage() <= 1) {
                        viewed[0] = viewed[1];
                        viewed[1] = now();
                    }
                    ret.setTime(viewed[0]);
                }
            }
            return ret.build();
        });
        api.on("user/searchfans/", req -> {
            HttpRelation.ReqSearchFans r = HttpRelation.ReqSearchFans.parseFrom(req.getData());
            long me = api.caller(req).uid;
            // the search screens send the rows they hold so far as the page
            return HttpRelation.RetSearchFans.newBuilder().addAllList(
                    HttpApi.page(fanData(me, me, r.getKeyword()), r.getPage(), r.getPageSize())).build();
        });
        api.on("user/fetchaddfriendlist/", req -> {
            long me = api.caller(req).uid;
            HttpRelation.RetAddFriendList.Builder ret = HttpRelation.RetAddFriendList.newBuilder();
            for (long fan : fans(me)) {
                if (!follows(me, fan) && !blocked(me, fan)) {
                    ret.addAddList(HttpRelation.RetAddFriendList.AddData.newBuilder().setUser(user(fan)));
                }
            }
            return ret.build();
        });
        api.on("user/getblacklist/", req -> {
            HttpRelation.ReqGetBlackList r = HttpRelation.ReqGetBlackList.parseFrom(req.getData());
            List<HttpRelation.BlackData> list = new ArrayList<>();
            for (long uid : blacklisted(api.caller(req).uid)) {
                list.add(HttpRelation.BlackData.newBuilder().setUser(user(uid)).build());
            }
            return HttpRelation.RetBlackList.newBuilder()
                    .addAllList(pageOf(list, r.getPage(), r.getRows())).build();
        });
        api.on("user/userrelationlist/", req -> {
            long me = api.caller(req).uid;
            HttpRelation.RetUserRelationList.Builder ret = HttpRelation.RetUserRelationList.newBuilder();
            for (long phone : HttpRelation.ReqGetContactRelations.parseFrom(req.getData()).getPhonesList()) {
                State.Account account = server.getState().findByPhone(phone);
                if (account != null) {
                    ret.addUserList(HttpRelation.RetUserRelationList.UserRelation.newBuilder()
                            .setUser(HttpApi.userBase(account)).setType(type(me, account.uid)).setPhone(phone));
                }
            }
            return ret.build();
        });
        api.on("user/search/heyid/", req -> {
            State.Account account = server.getState().findByHeyId(HttpUser.ReqSearchByHeyId.parseFrom(req.getData()).getHeyId());
            if (account == null) {
                throw new HttpApi.Failure(HttpApi.NO_ACCOUNT);
            }
            return HttpUser.RetSearchUserByHeyId.newBuilder().setUser(HttpApi.userBase(account)).build();
        });
        serveQiuqiu(api);
    }

    private void serveQiuqiu(HttpApi api) {
        api.on("user/qiuqiu/card/", req -> {
            HttpRelation.RetGetQiuqiuCard.Builder ret = HttpRelation.RetGetQiuqiuCard.newBuilder();
            synchronized (this) {
                HeyBase.QiuqiuInfo card = qiuqiu(HttpRelation.ReqGetQiuqiuCard.parseFrom(req.getData()).getUid()).card;
                if (card != null) {
                    ret.setUser(card);
                }
            }
            return ret.build();
        });
        api.on("user/qiuqiu/attentions/", req -> HttpRelation.RetFetchQiuqiuFollowList.newBuilder()
                .addAllFollows(qiuqiuNodes(api.caller(req).uid, false, 0, Integer.MAX_VALUE)).build());
        api.on("user/qiuqiu/fans/", req -> {
            HttpRelation.ReqFetchQiuqiuFansList r = HttpRelation.ReqFetchQiuqiuFansList.parseFrom(req.getData());
            // the app sends the row offset and the page size
            return HttpRelation.RetFetchQiuqiuFansList.newBuilder()
                    .addAllFans(qiuqiuNodes(api.caller(req).uid, true, r.getStart(), r.getEnd())).build();
        });
        api.on("user/qiuqiu/invite/", req -> {
            HttpRelation.ReqInviteQQFriend r = HttpRelation.ReqInviteQQFriend.parseFrom(req.getData());
            long me = api.caller(req).uid;
            synchronized (this) {
                linkedQiuqiu(me).invited.add(r.getAccountId());
            }
            return HttpRelation.RetInviteQQFriend.getDefaultInstance();
        });
        api.on("user/hey/qiuqiu/attention/", req -> {
            long me = api.caller(req).uid;
            HttpRelation.RetQiuqiuHeyAttention.Builder ret = HttpRelation.RetQiuqiuHeyAttention.newBuilder();
            for (HttpRelation.QiuqiuRelationNode node : qiuqiuNodes(me, false, 0, Integer.MAX_VALUE)) {
                // the QiuQiu friends who are on Hey and not followed yet
                if (node.hasHeyNode() && (node.getHeyRT() & ATTENTION) == 0) {
                    ret.addAttention(node.getQNode());
                }
            }
            return ret.build();
        });
    }

    /** The account's QiuQiu data as the QiuQiu sign-in service keeps it; made on first use. */
    public synchronized Qiuqiu qiuqiu(long uid) {
        return qiuqiu.computeIfAbsent(uid, k -> new Qiuqiu());
    }

    private Qiuqiu linkedQiuqiu(long uid) {
        Qiuqiu q = qiuqiu(uid);
        if (q.card == null) {
            throw new HttpApi.Failure(NO_QIUQIU);
        }
        return q;
    }

    /** The account's QiuQiu friends or fans, each with the Hey account signed in with it, if any. */
    private synchronized List<HttpRelation.QiuqiuRelationNode> qiuqiuNodes(long uid, boolean fans, int offset, int size) {
        Qiuqiu mine = linkedQiuqiu(uid);
        List<HttpRelation.QiuqiuRelationNode> nodes = new ArrayList<>();
        for (HeyBase.QiuqiuInfo friend : HttpApi.page(fans ? mine.fans : mine.friends, offset, size)) {
            HttpRelation.QiuqiuRelationNode.Builder node = HttpRelation.QiuqiuRelationNode.newBuilder();
            HeyBase.QiuqiuInfo.Builder card = friend.toBuilder()
                    .setInviteToday(mine.invited.contains(friend.getOpenId()) ? 1 : 0).setRegisterHeyhey(0);
            for (Map.Entry<Long, Qiuqiu> e : qiuqiu.entrySet()) {
                if (e.getValue().card != null && e.getValue().card.getOpenId().equals(friend.getOpenId())) {
                    card.setRegisterHeyhey(1);
                    node.setHeyNode(user(e.getKey())).setHeyRT(type(uid, e.getKey()) & (FANS | ATTENTION));
                }
            }
            nodes.add(node.setQNode(card).build());
        }
        return nodes;
    }

    public synchronized boolean follows(long follower, long followed) {
        LinkedHashMap<Long, Long> mine = follows.get(follower);
        return mine != null && mine.containsKey(followed);
    }

    /** Whom the user follows, the latest first. */
    public synchronized List<Long> following(long uid) {
        List<Long> list = new ArrayList<>(follows.getOrDefault(uid, new LinkedHashMap<>()).keySet());
        Collections.reverse(list);
        return list;
    }

    /** Who follows the user, the latest first. */
    public synchronized List<Long> fans(long uid) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, LinkedHashMap<Long, Long>> e : follows.entrySet()) {
            if (e.getValue().containsKey(uid)) {
                fans.add(e.getKey());
            }
        }
        fans.sort(Comparator.comparingLong((Long fan) -> follows.get(fan).get(uid)).reversed());
        return fans;
    }

    /** Those who follow the user and are followed back. */
    public synchronized List<Long> friends(long uid) {
        List<Long> friends = new ArrayList<>();
        for (long followed : following(uid)) {
            if (follows(followed, uid)) {
                friends.add(followed);
            }
        }
        return friends;
    }

    /** Whether the owner has the other on the blacklist. */
    public synchronized boolean blocked(long owner, long other) {
        return blacklist(owner).contains(other);
    }

    public synchronized List<Long> blacklisted(long owner) {
        List<Long> list = new ArrayList<>(blacklist(owner));
        Collections.reverse(list);
        return list;
    }

    /** The relation of target to viewer, as FriendStatus reads it. */
    public synchronized int type(long viewer, long target) {
        int type = 0;
        if (follows(target, viewer)) {
            type |= FANS;
        }
        if (follows(viewer, target)) {
            type |= ATTENTION;
        }
        if ((type & (FANS | ATTENTION)) == (FANS | ATTENTION)) {
            type |= FRIEND;
        }
        if (blocked(target, viewer)) {
            type |= BLACKED;
        }
        if (blocked(viewer, target)) {
            type |= DO_BLACK;
        }
        return type;
    }

    /**
     * A new follow tells the followed user of a new fan (22/121) and either of a friend request
     * (22/110) or, when it is a follow back, of the friendship (22/122; 22/111 for an accepted
     * request).
     */
    private void follow(long follower, long followed, boolean accept) {
        boolean friends;
        synchronized (this) {
            if (follower == followed || blocked(followed, follower) || blocked(follower, followed)) {
                throw new HttpApi.Failure(BLOCKED);
            }
            if (follows(follower, followed)) {
                return;
            }
            follows.computeIfAbsent(follower, k -> new LinkedHashMap<>()).put(followed, now());
            friends = follows(followed, follower);
        }
        server.getGateway().push(followed, 22, 121, SocketPush.PushAttentionAdd.newBuilder()
                .setAtack(follower).setBear((int) followed).build());
        if (!friends) {
            server.getGateway().push(followed, 22, 110, SocketPush.PushFriendRequest.newBuilder()
                    .setAtack(follower).setBear((int) followed).setAtackIcon(account(follower).icon).build());
        } else if (accept) {
            server.getGateway().push(followed, 22, 111, SocketPush.PushFriendAccept.newBuilder()
                    .setAtack(follower).setBear((int) followed).build());
        } else {
            server.getGateway().push(followed, 22, 122, SocketPush.PushToBeFriend.newBuilder()
                    .setAtack(follower).setBear((int) followed).build());
        }
    }

    private synchronized void unfollow(long follower, long followed) {
        LinkedHashMap<Long, Long> mine = follows.get(follower);
        if (mine != null) {
            mine.remove(followed);
        }
    }

    /** Blacklisting ends the follows both ways. */
    private synchronized void block(long owner, long other) {
        blacklist(owner).add(other);
        unfollow(owner, other);
        unfollow(other, owner);
    }

    private Set<Long> blacklist(long owner) {
        return blacklists.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    private List<HttpRelation.AttentionData> attentions(long viewer, long owner, String query) {
        List<HttpRelation.AttentionData> list = new ArrayList<>();
        for (long uid : following(owner)) {
            HeyBase.UserBase user = user(uid);
            if (matches(user, query)) {
                list.add(HttpRelation.AttentionData.newBuilder().setUser(user).setRType(type(viewer, uid))
                        .setTime(followTime(owner, uid)).build());
            }
        }
        return list;
    }

    private synchronized long followTime(long follower, long followed) {
        LinkedHashMap<Long, Long> mine = follows.get(follower);
        Long time = mine == null ? null : mine.get(followed);
        return time == null ? 0 : time;
    }

    private List<HttpRelation.FanData> fanData(long viewer, long uid, String query) {
        List<HttpRelation.FanData> list = new ArrayList<>();
        for (long fan : fans(uid)) {
            HeyBase.UserBase user = user(fan);
            if (matches(user, query)) {
                list.add(HttpRelation.FanData.newBuilder().setUser(user).setRType(type(viewer, fan))
                        .setFanCount(fans(fan).size()).setAttentionNum(following(fan).size())
                        .setTime(followTime(fan, uid)).build());
            }
        }
        return list;
    }

    /** A search matches the name or the Hey id; an empty query matches everyone. */
    private static boolean matches(HeyBase.UserBase user, String query) {
        return query.isEmpty() || user.getNickName().contains(query) || Long.toString(user.getHeyId()).equals(query);
    }

    /** Page number page (from 1) of the given size; a size of 0 or less means all. */
    private static <T> List<T> pageOf(List<T> list, int page, int size) {
        return HttpApi.page(list, size <= 0 ? 0 : (page - 1) * size, size);
    }

    private HeyBase.UserBase user(long uid) {
        return HttpApi.userBase(account(uid));
    }

    private State.Account account(long uid) {
        State.Account account = server.getState().findByUid(uid);
        if (account == null) {
            throw new HttpApi.Failure(HttpApi.NO_ACCOUNT);
        }
        return account;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}

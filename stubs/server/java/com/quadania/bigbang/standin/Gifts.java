package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketPush;

import java.io.IOException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the back-end's gifts: the gift catalogue (gifts.json, each icon served as a file),
 * the resource packs that the app's ResourceCache downloads and checks by MD5 (packs.json), gifts
 * sent to a user or in a room (20/131, shown to the room's other members on 22/133, as are the free
 * expressions), and what they make: each user's records (sent and received), the gift wall of
 * gifts received, and the charm (received) and fortune (spent) rankings of the week and month.
 * A gift moves its price in coins from the sender to the receiver's diamonds and raises the
 * sender's level score by the same.
 */
public class Gifts {
    /** Not a gift of the catalogue, or no count. */
    static final int NO_GIFT = 21301;
    static final int RANK_CHARM = 2;
    static final int RANK_FORTUNE = 3;
    static final int RANK_MONTH = 2;

    /** One gift, as gifts.json lists it: effect is the room's show (0 fly, 1 light, 2 big light). */
    static class Gift {
        int id;
        String name;
        int price;
        String icon;
        int effect;
        transient String url;
    }

    /** One resource pack, as packs.json lists it. */
    static class Pack {
        String name;
        int ver;
        String file;
        transient String url;
        transient String md5;
    }

    /** One gift sent: who to whom, how many, for how many coins, when (seconds). */
    static class Record {
        final String id;
        final long sender;
        final long receiver;
        final Gift gift;
        final int number;
        final long coin;
        final long time = System.currentTimeMillis() / 1000;

        Record(String id, long sender, long receiver, Gift gift, int number) {
            this.id = id;
            this.sender = sender;
            this.receiver = receiver;
            this.gift = gift;
            this.number = number;
            this.coin = (long) gift.price * number;
        }
    }

    private final StandInServer server;
    private final State state;
    private final Wallet wallet;
    private final List<Gift> gifts = Data.load("gifts.json", new TypeToken<List<Gift>>() {}.getType());
    private final List<Pack> packs = Data.load("packs.json", new TypeToken<List<Pack>>() {}.getType());
    /** Newest first. */
    private final List<Record> records = new ArrayList<>();
    /** When each user last opened a records page (uid and direction), in seconds. */
    private final Map<String, Long> seen = new HashMap<>();
    private long nextRecord = 1;

    public Gifts(StandInServer server) {
        this.server = server;
        this.state = server.getState();
        this.wallet = server.wallet();
        HttpApi api = server.getApi();
        for (Gift g : gifts) {
            g.url = api.keepFile(Data.bytes(g.icon));
        }
        for (Pack p : packs) {
            byte[] bytes = Data.bytes(p.file);
            p.url = api.keepFile(bytes);
            p.md5 = md5(bytes);
        }
        api.on("system/giftpackagestring/", req -> {
            HttpSystem.ReqGetGiftPackageString r = HttpSystem.ReqGetGiftPackageString.parseFrom(req.getData());
            HttpSystem.RetGetGiftPackageString.Builder ret = HttpSystem.RetGetGiftPackageString.newBuilder();
            for (Pack p : packs) {
                if (p.name.equals(r.getName())) {
                    ret.setVer(p.ver).setUrl(p.url).setMdg5(p.md5);
                }
            }
            return ret.build();
        });
        api.on("gift/getgifts/", req -> {
            api.caller(req);
            HttpGift.RetGetGifts.Builder ret = HttpGift.RetGetGifts.newBuilder();
            for (Gift g : gifts) {
                ret.addList(HttpGift.RetGetGifts.GiftNode.newBuilder().setGiftID(g.id).setGiftName(g.name)
                        .setPrice(g.price).setUrl(g.url));
            }
            return ret.build();
        });
        api.on("gift/user/send/", req -> {
            State.Account caller = api.caller(req);
            HttpRoom.ReqHttpSendGift r = HttpRoom.ReqHttpSendGift.parseFrom(req.getData());
            send(caller, r.getToUid(), r.getGiftId(), r.getCount());
            return HttpRoom.RetHttpSendGift.getDefaultInstance();
        });
        api.on("gift/usergiftbill/", req -> {
            long uid = api.caller(req).uid;
            HttpGift.ReqGetUserGiftBill r = HttpGift.ReqGetUserGiftBill.parseFrom(req.getData());
            return bills(uid, r.getSend(), r.getGbId(), r.getCount());
        });
        api.on("gift/usergifttotal/", req -> {
            api.caller(req);
            long uid = HttpGift.ReqGetUserGiftTotal.parseFrom(req.getData()).getUid();
            return total(uid);
        });
        api.on("user/ranklist/", req -> {
            long uid = api.caller(req).uid;
            HttpUser.ReqGetRankList r = HttpUser.ReqGetRankList.parseFrom(req.getData());
            return rank(uid, r.getRefType(), r.getLimit(), r.getOffset(), r.getCount());
        });
        server.getGateway().on(20, 131, (connection, body) -> sendInRoom(connection, SocketChatRoom.ReqSendGift.parseFrom(body)));
    }

    /**
     * A gift (charged as one to the user) or an expression (free) in the sender's room: the reply
     * carries the gift as shown, the sender's coins and the gift's show; the room's other members
     * get it on 22/133.
     */
    private void sendInRoom(Gateway.Connection connection, SocketChatRoom.ReqSendGift r) throws IOException {
        Rooms rooms = server.rooms();
        Rooms.Room room = rooms.room(r.getRoomId());
        if (room == null || !rooms.members(room).contains(connection.uid)) {
            server.getGateway().error(connection, 20, r.getMessageId(), Rooms.NO_ROOM);
            return;
        }
        SocketChatBase.GiftMessage.Builder gift = r.getGift().toBuilder();
        int show = 0;
        if (r.getGift().getType() == HeyBase.GiftType.TT_Gift) {
            try {
                Record record = send(state.findByUid(connection.uid), r.getReceiverId(), gift.getGiftID(), gift.getNumber());
                gift.setGiftName(record.gift.name).setGiftUrl(record.gift.url);
                show = record.gift.effect;
            } catch (HttpApi.Failure f) {
                server.getGateway().error(connection, 20, r.getMessageId(), f.code);
                return;
            }
        }
        long now = System.currentTimeMillis() / 1000;
        rooms.pushOthers(room, connection.uid, 22, 133, SocketPush.PushGift.newBuilder().setRoomId(room.id)
                .setSender(rooms.user(connection.uid)).setReceiver(rooms.user(r.getReceiverId())).setGift(gift)
                .setTime((int) now).setGiftType(show).build());
        connection.send(20, 131, SocketChatRoom.RetSendGift.newBuilder().setMessageId(r.getMessageId()).setGift(gift)
                .setTime(now).setCoin((int) wallet.coins(connection.uid)).setGiftType(show).build().toByteArray());
    }

    /**
     * Sends count of the gift from the sender to the user: the coins move to the receiver's
     * diamonds (one diamond a coin), the sender's bill and level score grow, and the gift is
     * recorded. Refused, moving nothing, when the sender holds too few coins.
     */
    Record send(State.Account sender, long toUid, int giftId, int count) {
        Gift gift = gift(giftId);
        if (gift == null || count <= 0) {
            throw new HttpApi.Failure(NO_GIFT);
        }
        if (state.findByUid(toUid) == null) {
            throw new HttpApi.Failure(HttpApi.NO_ACCOUNT);
        }
        synchronized (this) {
            Record record = new Record(String.valueOf(nextRecord++), sender.uid, toUid, gift, count);
            if (!wallet.spendCoins(sender.uid, record.coin)) {
                throw new HttpApi.Failure(Wallet.NOT_ENOUGH_COINS);
            }
            wallet.creditDiamonds(toUid, record.coin * 10);
            wallet.addBill(sender.uid, HttpGift.BillNode.newBuilder().setBillType(0).setGiftName(gift.name)
                    .setNumber(count).setCoin(record.coin));
            synchronized (state) {
                sender.score += (int) record.coin;
            }
            records.add(0, record);
            return record;
        }
    }

    Gift gift(int id) {
        for (Gift g : gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /**
     * One page of the user's sent or received records after the record gbId (from the newest when
     * empty); time is when the user last opened the first page, so newer records can be marked.
     */
    private synchronized HttpGift.RetUserGiftBill bills(long uid, boolean sent, String gbId, int count) {
        HttpGift.RetUserGiftBill.Builder ret = HttpGift.RetUserGiftBill.newBuilder();
        if (gbId.isEmpty()) {
            Long last = seen.put(uid + (sent ? "s" : "r"), System.currentTimeMillis() / 1000);
            ret.setTime(last == null ? 0 : last);
        }
        boolean after = gbId.isEmpty();
        for (Record r : records) {
            if (ret.getListCount() >= count) {
                break;
            }
            if ((sent ? r.sender : r.receiver) != uid) {
                continue;
            }
            if (after) {
                ret.addList(HttpGift.RetUserGiftBill.UGBNode.newBuilder().setNumber(r.number).setCoin((int) r.coin)
                        .setBillID(r.id).setGiftName(r.gift.name).setGiftID(r.gift.id).setUrl(r.gift.url)
                        .setSender(user(r.sender)).setReceiver(user(r.receiver)).setTime(r.time));
            }
            after |= r.id.equals(gbId);
        }
        return ret.build();
    }

    /** The user's gift wall: each gift of the catalogue received, with how many. */
    private synchronized HttpGift.RetUserGiftTotal total(long uid) {
        Map<Gift, Long> counts = new LinkedHashMap<>();
        for (Gift g : gifts) {
            counts.put(g, 0L);
        }
        for (Record r : records) {
            if (r.receiver == uid) {
                counts.put(r.gift, counts.get(r.gift) + r.number);
            }
        }
        HttpGift.RetUserGiftTotal.Builder ret = HttpGift.RetUserGiftTotal.newBuilder();
        for (Map.Entry<Gift, Long> e : counts.entrySet()) {
            if (e.getValue() > 0) {
                Gift g = e.getKey();
                ret.addList(HttpGift.RetUserGiftTotal.GTNode.newBuilder().setGiftID(g.id).setGiftName(g.name)
                        .setUrl(g.url).setSwitch(1).setPrice(g.price).setTotal(e.getValue()));
            }
        }
        return ret.build();
    }

    /**
     * Charm (coins of gifts received) or fortune (coins spent on gifts) of this week or this
     * month, highest first; atack is the caller's own value and place (0 when not ranked).
     */
    private synchronized HttpUser.RetRankList rank(long uid, int refType, int limit, int offset, int count) {
        LocalDate today = LocalDate.now();
        LocalDate first = limit == RANK_MONTH ? today.withDayOfMonth(1) : today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        long since = first.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        Map<Long, Long> values = new HashMap<>();
        for (Record r : records) {
            if (r.time >= since && (refType == RANK_CHARM || refType == RANK_FORTUNE)) {
                values.merge(refType == RANK_CHARM ? r.receiver : r.sender, r.coin, Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(values.entrySet());
        ranked.sort((a, b) -> b.getValue().equals(a.getValue()) ? Long.compare(a.getKey(), b.getKey()) : Long.compare(b.getValue(), a.getValue()));
        HttpUser.RetRankList.Builder ret = HttpUser.RetRankList.newBuilder();
        HttpUser.RetRankList.RankNode.Builder mine = HttpUser.RetRankList.RankNode.newBuilder().setUser(user(uid));
        for (int i = 0; i < ranked.size(); i++) {
            Map.Entry<Long, Long> e = ranked.get(i);
            HttpUser.RetRankList.RankNode.Builder node = HttpUser.RetRankList.RankNode.newBuilder()
                    .setUser(user(e.getKey())).setValue(e.getValue().intValue()).setRank(i + 1);
            if (i >= offset && ret.getListCount() < count) {
                ret.addList(node);
            }
            if (e.getKey() == uid) {
                mine = node;
            }
        }
        return ret.setAtack(mine).build();
    }

    private HeyBase.UserBase user(long uid) {
        State.Account account = state.findByUid(uid);
        return HttpApi.userBase(account).toBuilder().setLevel(Levels.of(account.score)).build();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

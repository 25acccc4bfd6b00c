package com.quadania.bigbang.standin;

import com.quadania.bigbang.app.hey.proto.HttpActive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The events area of the stand-in (active/*), over the events that the server runs (events.json).
 * <ul>
 * <li>Quiz rooms: an owner buys a quiz for a free time slot (one of the next whole hours) and a
 * prize of diamonds, paid from the owner's diamonds (active/exam/create); one open quiz an owner,
 * and one a slot. The quiz list (active/answer/list) shows the open quizzes in their owners' rooms
 * and the caller's relives; the owner starts the round in the room (active/answer/start: the paid
 * quiz, or a free round without prize), and a user joins a running round (active/answer/join), a
 * rejoin spending a relive. A friend's invite code (the friend's Hey id) gives a relive, once a
 * user (active/answer/invite). A quiz is open until 30 minutes after its time.</li>
 * <li>The online event: its rankings and its gift history, from the gifts sent (Gifts) that it
 * counts (active/online/rank: by the coins' worth, received for popularity (type 2) or sent for
 * contribution (type 1), of one gift or, giftId 0, all; active/online/gifts: newest first).</li>
 * <li>Bonus events, the prizes of an event: naming a gift (active/getaword, active/setawordname),
 * each prize named once, by the first who names it, with a name of 1 to 5 characters that waits
 * for review; and picking a number of the event's pool as one's Hey id (active/number/list,
 * active/number/select), a number taken once and one number a user an event.</li>
 * </ul>
 * Everything is guarded by this object's lock.
 */
public class Events {
    static final int NO_EVENT = 21400;
    static final int NO_PRIZE = 21403;
    /** A number, or a prize's name, already taken. */
    static final int TAKEN = 21402;
    static final int HAS_NUMBER = 21404;
    static final int BAD_NAME = 21401;
    static final int HAS_EXAM = 21705;
    static final int NO_SLOT = 21706;
    static final int NOT_ENOUGH_DIAMONDS = 21707;
    static final int NO_ROUND = 21708;
    static final int NO_RELIVE = 21709;
    static final int BAD_INVITE = 21710;
    static final long HOUR = 3600000L;
    static final long OPEN_AFTER_START = 30 * 60000L;
    static final int MAX_NAME = 5;

    /** The events of events.json. */
    static class Catalogue {
        int examSlots;
        List<Coin> examCoins;
        List<OnLine> online;
        List<Naming> namings;
        List<Numbers> numbers;
    }

    /** A prize that a quiz can be bought with: diamonds, and its label. */
    static class Coin {
        int coin;
        String display;
    }

    /** An online event: the gifts it counts (all when empty). */
    static class OnLine {
        long id;
        String name;
        List<Integer> gifts;
    }

    /** A gift naming prize of an event. */
    static class Naming {
        long active;
        long top;
    }

    /** A pool of numbers that an event's users pick from. */
    static class Numbers {
        long active;
        long idx;
        List<Integer> numbers;
    }

    /** A quiz bought by its owner: its time (ms), its prize, and its round once started. */
    public static class Exam {
        public final State.Account owner;
        public final long roomId;
        public long time;
        public final int awards;
        public long aaid;
        public final Set<Long> players = new HashSet<>();

        Exam(State.Account owner, long roomId, long time, int awards) {
            this.owner = owner;
            this.roomId = roomId;
            this.time = time;
            this.awards = awards;
        }
    }

    /** A gift name given: by whom, and its review state (1 under review). */
    static class Name {
        final long uid;
        final String name;
        final int status = 1;

        Name(long uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    private final StandInServer server;
    private final Catalogue catalogue = Data.load("events.json", Catalogue.class);
    private final Map<Long, Exam> exams = new HashMap<>();
    private final Map<Long, Integer> relives = new HashMap<>();
    private final Set<Long> invited = new HashSet<>();
    private final Map<Long, Name> names = new HashMap<>();
    /** Numbers taken, per event: number to user. */
    private final Map<Long, Map<Integer, Long>> taken = new HashMap<>();
    private long nextRound = 1;

    Events(StandInServer server) {
        this.server = server;
        HttpApi api = server.getApi();
        api.on("active/exam/info/", req -> examInfo(api.caller(req)));
        api.on("active/exam/create/", req -> {
            HttpActive.ReqCreateExam r = HttpActive.ReqCreateExam.parseFrom(req.getData());
            return HttpActive.RetCreateExam.newBuilder().setActive(active(createExam(api.caller(req), r.getTime(), r.getCoin()))).build();
        });
        api.on("active/answer/list/", req -> answerList(api.caller(req)));
        api.on("active/answer/invite/", req -> HttpActive.RetAnswerInvite.newBuilder().setRelive(
                invite(api.caller(req), HttpActive.ReqAnswerInvite.parseFrom(req.getData()).getCode())).build());
        api.on("active/answer/start/", req -> {
            HttpActive.ReqAnswerStart r = HttpActive.ReqAnswerStart.parseFrom(req.getData());
            return HttpActive.RetAnswerStart.newBuilder().setAaid(start(api.caller(req), r.getRoomId(), r.getPayType())).build();
        });
        api.on("active/answer/join/", req -> {
            HttpActive.ReqAnswerJoin r = HttpActive.ReqAnswerJoin.parseFrom(req.getData());
            return HttpActive.RetAnswerJoin.newBuilder().setRoomId(r.getRoomId())
                    .setRelive(join(api.caller(req), r.getRoomId(), r.getRejoin())).build();
        });
        api.on("active/answer/order/", req -> {
            api.caller(req);
            // no call of the app ends a round (it sends no answers), so no one has won a prize yet
            return HttpActive.RetAnswerOrder.getDefaultInstance();
        });
        api.on("active/online/rank/", req -> {
            api.caller(req);
            HttpActive.ReqGetOnLineRank r = HttpActive.ReqGetOnLineRank.parseFrom(req.getData());
            return onLineRank(onLine(r.getActiveId()), r.getType(), r.getGiftId());
        });
        api.on("active/online/gifts/", req -> {
            api.caller(req);
            HttpActive.ReqGetOnLineGifts r = HttpActive.ReqGetOnLineGifts.parseFrom(req.getData());
            return onLineGifts(onLine(r.getEpId()), r.getOffset(), r.getCount());
        });
        api.on("active/getaword/", req -> award(api.caller(req), HttpActive.ReqGetAword.parseFrom(req.getData()).getTopId()));
        api.on("active/setawordname/", req -> {
            HttpActive.ReqSetAwordName r = HttpActive.ReqSetAwordName.parseFrom(req.getData());
            nameAward(api.caller(req), r.getName(), r.getActiveId(), r.getTopId());
            return HttpActive.RetSetAwordName.newBuilder().setName(r.getName()).build();
        });
        api.on("active/number/list/", req -> {
            HttpActive.ReqGetNumberList r = HttpActive.ReqGetNumberList.parseFrom(req.getData());
            return HttpActive.RetGetNumberList.newBuilder().addAllNumbers(freeNumbers(api.caller(req), r.getActiveId(), r.getIdx())).build();
        });
        api.on("active/number/select/", req -> {
            HttpActive.ReqSelectNumber r = HttpActive.ReqSelectNumber.parseFrom(req.getData());
            selectNumber(api.caller(req), r.getActiveId(), r.getIdx(), r.getNumber());
            return HttpActive.RetSelectNumber.newBuilder().setNumber(r.getNumber()).build();
        });
    }

    /** The owner's open quiz, or null; a quiz closes 30 minutes after its time. */
    public synchronized Exam exam(long owner) {
        Exam exam = exams.get(owner);
        if (exam != null && exam.time + OPEN_AFTER_START < System.currentTimeMillis()) {
            exams.remove(owner);
            return null;
        }
        return exam;
    }

    public synchronized int relives(long uid) {
        return relives.getOrDefault(uid, 0);
    }

    private static HttpActive.ExamActive active(Exam exam) {
        return HttpActive.ExamActive.newBuilder().setTime(exam.time).setAwards(exam.awards).build();
    }

    /** The caller's open quiz, else the free slots and the prizes to buy one with. */
    private synchronized HttpActive.RetGetExamInfo examInfo(State.Account caller) {
        HttpActive.RetGetExamInfo.Builder ret = HttpActive.RetGetExamInfo.newBuilder();
        Exam exam = exam(caller.uid);
        if (exam != null) {
            return ret.setActive(active(exam)).build();
        }
        ret.addAllTimes(freeSlots());
        for (Coin coin : catalogue.examCoins) {
            ret.addCoins(coin.coin).addDisplay(coin.display);
        }
        return ret.build();
    }

    /** The next whole hours that no open quiz holds. */
    private List<Long> freeSlots() {
        List<Long> slots = new ArrayList<>();
        long hour = (System.currentTimeMillis() / HOUR + 1) * HOUR;
        for (int i = 0; i < catalogue.examSlots; i++, hour += HOUR) {
            slots.add(hour);
        }
        for (long owner : new ArrayList<>(exams.keySet())) {
            Exam exam = exam(owner);
            if (exam != null) {
                slots.remove(exam.time);
            }
        }
        return slots;
    }

    private synchronized Exam createExam(State.Account caller, long time, int coin) {
        if (exam(caller.uid) != null) {
            throw new HttpApi.Failure(HAS_EXAM);
        }
        boolean offered = false;
        for (Coin c : catalogue.examCoins) {
            offered |= c.coin == coin;
        }
        if (!offered || !freeSlots().contains(time)) {
            throw new HttpApi.Failure(NO_SLOT);
        }
        // the prize in diamonds; the wallet counts tenths
        if (!server.wallet().spendDiamonds(caller.uid, coin * 10L)) {
            throw new HttpApi.Failure(NOT_ENOUGH_DIAMONDS);
        }
        Exam exam = new Exam(caller, server.rooms().roomOf(caller).id, time, coin);
        exams.put(caller.uid, exam);
        return exam;
    }

    private synchronized HttpActive.RetGetAnswerList answerList(State.Account caller) {
        HttpActive.RetGetAnswerList.Builder ret = HttpActive.RetGetAnswerList.newBuilder()
                .setRelive(relives(caller.uid)).setCanInvitation(invited.contains(caller.uid) ? 0 : 1);
        List<Exam> open = new ArrayList<>();
        for (long owner : new ArrayList<>(exams.keySet())) {
            if (exam(owner) != null) {
                open.add(exams.get(owner));
            }
        }
        open.sort((a, b) -> Long.compare(a.time, b.time));
        for (Exam exam : open) {
            ret.addRooms(HttpActive.AnswerRoom.newBuilder().setRoomId(exam.roomId).setName(server.rooms().room(exam.roomId).name)
                    .setOwner(HttpApi.userBase(exam.owner)).setAaid(exam.aaid).setTime((int) (exam.time / 1000))
                    .setAwards(exam.awards).setIsFirstStart(exam.aaid != 0 ? 1 : 0));
        }
        return ret.setIsEmpty(open.size()).build();
    }

    /** A friend's invite code is the friend's Hey id; it gives the caller a relive, once. */
    private synchronized int invite(State.Account caller, int code) {
        State.Account friend = server.getState().findByHeyId(code);
        if (friend == null || friend == caller || invited.contains(caller.uid)) {
            throw new HttpApi.Failure(BAD_INVITE);
        }
        invited.add(caller.uid);
        relives.put(caller.uid, relives(caller.uid) + 1);
        return relives(caller.uid);
    }

    /**
     * The owner starts the round in the room: payType 1 the quiz bought, 0 a free round without
     * prize when none was bought. A round started early starts now.
     */
    private synchronized long start(State.Account caller, long roomId, int payType) {
        if (server.rooms().roomOf(caller).id != roomId) {
            throw new HttpApi.Failure(NO_ROUND);
        }
        Exam exam = exam(caller.uid);
        if (exam == null && payType == 0) {
            exam = new Exam(caller, roomId, System.currentTimeMillis(), 0);
            exams.put(caller.uid, exam);
        }
        if (exam == null || exam.aaid != 0) {
            throw new HttpApi.Failure(NO_ROUND);
        }
        exam.aaid = nextRound++;
        exam.time = Math.min(exam.time, System.currentTimeMillis());
        return exam.aaid;
    }

    /** Joins the room's running round; a rejoin spends a relive. Gives the relives left. */
    private synchronized int join(State.Account caller, long roomId, boolean rejoin) {
        Exam exam = null;
        for (long owner : new ArrayList<>(exams.keySet())) {
            Exam e = exam(owner);
            if (e != null && e.roomId == roomId && e.aaid != 0) {
                exam = e;
            }
        }
        if (exam == null) {
            throw new HttpApi.Failure(NO_ROUND);
        }
        if (rejoin) {
            if (relives(caller.uid) == 0) {
                throw new HttpApi.Failure(NO_RELIVE);
            }
            relives.put(caller.uid, relives(caller.uid) - 1);
        }
        exam.players.add(caller.uid);
        return relives(caller.uid);
    }

    private OnLine onLine(long id) {
        for (OnLine event : catalogue.online) {
            if (event.id == id) {
                return event;
            }
        }
        throw new HttpApi.Failure(NO_EVENT);
    }

    /** The gifts sent that the event counts, newest first: of the one gift unless giftId is 0. */
    private List<Gifts.Record> counted(OnLine event, int giftId) {
        List<Gifts.Record> counted = new ArrayList<>();
        for (Gifts.Record record : server.gifts().records()) {
            int id = record.gift.id;
            if ((event.gifts.isEmpty() || event.gifts.contains(id)) && (giftId == 0 || giftId == id)) {
                counted.add(record);
            }
        }
        return counted;
    }

    /** Users by the coins' worth of the gifts received (type 2) or sent (type 1), most first. */
    private HttpActive.RetGetOnLineRank onLineRank(OnLine event, int type, int giftId) {
        Map<Long, Long> values = new HashMap<>();
        for (Gifts.Record record : counted(event, giftId)) {
            values.merge(type == 2 ? record.receiver : record.sender, record.coin, Long::sum);
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(values.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        HttpActive.RetGetOnLineRank.Builder ret = HttpActive.RetGetOnLineRank.newBuilder();
        for (int i = 0; i < ranked.size(); i++) {
            ret.addList(HttpActive.RetGetOnLineRank.RankNode.newBuilder().setRank(i + 1).setValue(ranked.get(i).getValue())
                    .setUser(HttpApi.userBase(server.getState().findByUid(ranked.get(i).getKey()))));
        }
        return ret.build();
    }

    /** A page of the event's gifts, newest first; the time in ms. */
    private HttpActive.RetGetOnLineGifts onLineGifts(OnLine event, int offset, int count) {
        List<Gifts.Record> counted = counted(event, 0);
        HttpActive.RetGetOnLineGifts.Builder ret = HttpActive.RetGetOnLineGifts.newBuilder();
        for (int i = Math.max(offset, 0); i < Math.min(offset + count, counted.size()); i++) {
            Gifts.Record record = counted.get(i);
            ret.addList(HttpActive.RetGetOnLineGifts.GiftNode.newBuilder()
                    .setSender(HttpApi.userBase(server.getState().findByUid(record.sender)))
                    .setPrice(String.valueOf(record.coin)).setGiftIcon(record.gift.url).setGiftName(record.gift.name)
                    .setTime(record.time * 1000));
        }
        return ret.build();
    }

    /** The name that the caller gave the prize, if any. */
    private synchronized HttpActive.RetGetAword award(State.Account caller, long topId) {
        Name name = names.get(topId);
        HttpActive.RetGetAword.Builder ret = HttpActive.RetGetAword.newBuilder();
        if (name != null && name.uid == caller.uid) {
            ret.setName(name.name).setNameStatus(name.status);
        }
        return ret.build();
    }

    private synchronized void nameAward(State.Account caller, String name, long activeId, long topId) {
        boolean prize = false;
        for (Naming naming : catalogue.namings) {
            prize |= naming.active == activeId && naming.top == topId;
        }
        if (!prize) {
            throw new HttpApi.Failure(NO_PRIZE);
        }
        if (name.trim().isEmpty() || name.length() > MAX_NAME) {
            throw new HttpApi.Failure(BAD_NAME);
        }
        if (names.containsKey(topId)) {
            throw new HttpApi.Failure(TAKEN);
        }
        names.put(topId, new Name(caller.uid, name));
    }

    private Numbers pool(long activeId, long idx) {
        for (Numbers numbers : catalogue.numbers) {
            if (numbers.active == activeId && numbers.idx == idx) {
                return numbers;
            }
        }
        throw new HttpApi.Failure(NO_PRIZE);
    }

    /** The pool's numbers not taken yet; refused once the caller has one of the event's. */
    private synchronized List<Integer> freeNumbers(State.Account caller, long activeId, long idx) {
        Numbers pool = pool(activeId, idx);
        Map<Integer, Long> taken = this.taken.computeIfAbsent(activeId, k -> new HashMap<>());
        if (taken.containsValue(caller.uid)) {
            throw new HttpApi.Failure(HAS_NUMBER);
        }
        List<Integer> free = new ArrayList<>(pool.numbers);
        free.removeAll(taken.keySet());
        return free;
    }

    /** Takes a free number of the pool; it becomes the caller's Hey id. */
    private synchronized void selectNumber(State.Account caller, long activeId, long idx, int number) {
        List<Integer> free = freeNumbers(caller, activeId, idx);
        State state = server.getState();
        if (!free.contains(number) || state.findByHeyId(number) != null) {
            throw new HttpApi.Failure(TAKEN);
        }
        taken.get(activeId).put(number, caller.uid);
        synchronized (state) {
            caller.heyId = number;
        }
    }
}

package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.List;

/**
 * Stand-in for the profiles back-end: a user's profile as others see it (user/list, with the
 * follow, fan and friend counts of Relations and the activity level earned in Posts), the user's
 * own edits (user/edit, photos uploaded first), the activity level (user/getuseractivelevel) and
 * the avatar frames of the catalogue iconplus.json (user/geticopluslist).
 */
public class Profiles {
    /** One avatar frame of the catalogue, its picture a file of the catalogue. */
    static class Frame {
        String name;
        int level;
        String file;
    }

    static class FrameGroup {
        String groupName;
        List<Frame> plusGroup;
    }

    private final StandInServer server;
    /** The activity score at which each level starts (active_levels.json). */
    private final List<Long> levels = Data.load("active_levels.json", new TypeToken<List<Long>>() { }.getType());
    private final HttpUser.RetIconPlusList frames;

    public Profiles(StandInServer server) {
        this.server = server;
        HttpApi api = server.getApi();
        HttpUser.RetIconPlusList.Builder catalogue = HttpUser.RetIconPlusList.newBuilder();
        List<FrameGroup> groups = Data.load("iconplus.json", new TypeToken<List<FrameGroup>>() { }.getType());
        for (FrameGroup group : groups) {
            HttpUser.RetIconPlusList.plusGroup.Builder g = HttpUser.RetIconPlusList.plusGroup.newBuilder().setGroupName(group.groupName);
            for (Frame frame : group.plusGroup) {
                g.addPlusGroup(HttpUser.RetIconPlusList.plusGroup.plusInfo.newBuilder().setName(frame.name)
                        .setLevel(frame.level).setUrl(api.keepFile(Data.bytes(frame.file))));
            }
            catalogue.addList(g);
        }
        frames = catalogue.build();

        api.on("user/list/", req -> {
            State.Account me = api.caller(req);
            return HttpUser.RetGetUserList.newBuilder()
                    .addUserList(profile(account(HttpUser.ReqGetUserInfo.parseFrom(req.getData()).getUid()), me)).build();
        });
        api.on("user/edit/", req -> {
            HttpUser.ReqUpdateUser r = HttpUser.ReqUpdateUser.parseFrom(req.getData());
            State.Account account = api.caller(req);
            synchronized (server.getState()) {
                account.name = r.hasNickName() ? r.getNickName() : account.name;
                account.icon = r.hasIcon() ? r.getIcon() : account.icon;
                account.signature = r.hasSignature() ? r.getSignature() : account.signature;
                account.sex = r.hasSex() ? r.getSex() : account.sex;
                account.birthday = r.hasBirthday() ? r.getBirthday() : account.birthday;
                account.area = r.hasArea() ? r.getArea() : account.area;
                account.backIcon = r.hasBackIcon() ? r.getBackIcon() : account.backIcon;
                account.iconPlus = r.hasIconPlus() ? r.getIconPlus() : account.iconPlus;
                account.love = r.hasLove() ? r.getLove() : account.love;
            }
            return HttpUser.RetUpdateUserInfo.newBuilder().setUser(profile(account, account)).build();
        });
        api.on("user/getuseractivelevel/", req -> {
            api.caller(req);
            long score = score(account(HttpUser.ReqGetActiveLevel.parseFrom(req.getData()).getUid()).uid);
            return HttpUser.RetActiveLevel.newBuilder().setScore(score)
                    .setNextScore(levels.get(Math.min(level(score) + 1, levels.size() - 1))).build();
        });
        api.on("user/geticopluslist/", req -> {
            api.caller(req);
            return frames;
        });
    }

    /**
     * The whole profile of an account, as user/list and user/edit give it; to the user it is, with
     * the own room and coins too, as the login info has them (the app keeps it as its user).
     */
    public HeyBase.UserInfo profile(State.Account account, State.Account viewer) {
        Relations relations = server.relations();
        HeyBase.UserInfo.Builder info = HttpApi.userInfo(account).toBuilder()
                .setAttentionCount(relations.following(account.uid).size())
                .setFansCount(relations.fans(account.uid).size())
                .setFriendsCount(relations.friends(account.uid).size())
                .setActiveLevel(level(score(account.uid)))
                .setSysState(account.isFrozen() ? 1 : 0);
        if (account == viewer) {
            info.setRoomId(server.rooms().roomOf(account).id).setCoin((int) server.wallet().coins(account.uid));
        }
        if (account.birthday > 0) {
            info.setAge(age(account));
        }
        return info.build();
    }

    /** The account's age in whole years, from its birthday; -1 when it gave none. */
    static int age(State.Account account) {
        LocalDate born = LocalDate.ofEpochDay(account.birthday / 86400L);
        return account.birthday > 0 ? Period.between(born, LocalDate.now(ZoneOffset.UTC)).getYears() : -1;
    }

    /** What the user did in the feed: posts made, and likes and comments put on others' posts. */
    public long score(long uid) {
        long score = 0;
        for (Posts.Post post : server.posts().all()) {
            score += post.author == uid ? 1 : 0;
            score += post.likes.stream().filter(like -> like.uid == uid).count();
            score += post.comments.stream().filter(comment -> comment.writer == uid).count();
        }
        return score;
    }

    private int level(long score) {
        int level = 0;
        while (level + 1 < levels.size() && levels.get(level + 1) <= score) {
            level++;
        }
        return level;
    }

    private State.Account account(long uid) {
        State.Account account = server.getState().findByUid(uid);
        if (account == null) {
            throw new HttpApi.Failure(HttpApi.NO_ACCOUNT);
        }
        return account;
    }
}

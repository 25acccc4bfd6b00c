package com.quadania.bigbang.standin;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users' game accounts: a battle-royale character (looked up by name in the game's player
 * stats, catalogue battle_royale_players.json, then bound) and a Strike of Kings profile (name and
 * the zone, level and position picked from strike_of_kings.json), and the QiuQiu user bound as a
 * third-party login. game/fetch gives one user's accounts, for the settings, the profile's card
 * and the seat dialog; the game channels' member lists (Rooms) filter on them.
 */
public class Games {

    /** One player of the battle-royale game's stats, as battle_royale_players.json lists them. */
    public static class Player {
        public String name;
        public String avatar = "";
        public int rating;
        public int wins;
        public int roundsPlayed;
        public int kills;
    }

    /** The Strike of Kings choices, as strike_of_kings.json lists them. */
    public static class KingsChoices {
        public List<Choice> zone;
        public List<Choice> level;
        public List<Choice> position;
    }

    public static class Choice {
        public int id;
        public String value;
    }

    private final List<Player> players;
    private final KingsChoices kings;
    private final Map<Long, HttpGame.BattleRoyale> battleRoyale = new HashMap<>();
    private final Map<Long, HttpGame.SrikeofKings> strikeOfKings = new HashMap<>();

    Games(StandInServer server) {
        players = Data.load("battle_royale_players.json", new TypeToken<ArrayList<Player>>() {
        }.getType());
        kings = Data.load("strike_of_kings.json", KingsChoices.class);
        HttpApi api = server.getApi();
        api.on("game/fetch/", req -> {
            api.caller(req);
            long uid = HttpGame.ReqGetUserGameInfo.parseFrom(req.getData()).getUserId();
            HttpGame.RetUserGameInfo.Builder ret = HttpGame.RetUserGameInfo.newBuilder();
            String qiuqiu = server.logins().openId(2, uid);
            if (qiuqiu != null) {
                ret.setBobInfo(HeyBase.QiuqiuInfo.newBuilder().setOpenId(qiuqiu));
            }
            synchronized (this) {
                if (battleRoyale.containsKey(uid)) {
                    ret.setBrInfo(battleRoyale.get(uid));
                }
                if (strikeOfKings.containsKey(uid)) {
                    ret.setKingInfo(strikeOfKings.get(uid));
                }
            }
            return ret.build();
        });
        // The game's stats service: GET ?name=, a JSON object in one pair of parentheses.
        api.page("game/query/kill/", query -> "(" + stats(query.get("name")) + ")");
        api.on("game/set/kill/", req -> {
            long uid = api.caller(req).uid;
            HttpGame.ReqSetBattleRoyale r = HttpGame.ReqSetBattleRoyale.parseFrom(req.getData());
            HttpGame.BattleRoyale character = HttpGame.BattleRoyale.newBuilder().setNickName(r.getNickName())
                    .setScores(r.getScores()).setFirst(r.getFirst()).setKill(r.getKill()).build();
            synchronized (this) {
                battleRoyale.put(uid, character);
            }
            return HttpGame.RetSetBattleRoyale.getDefaultInstance();
        });
        api.on("game/kings/chose/", req -> {
            api.caller(req);
            HttpGame.RetSrikeofKingsChose.Builder ret = HttpGame.RetSrikeofKingsChose.newBuilder();
            for (Choice c : kings.zone) {
                ret.addZone(idValue(c));
            }
            for (Choice c : kings.level) {
                ret.addLevel(idValue(c));
            }
            for (Choice c : kings.position) {
                ret.addPosition(idValue(c));
            }
            return ret.build();
        });
        api.on("game/set/kings/", req -> {
            long uid = api.caller(req).uid;
            HttpGame.ReqSetStrikeOfKingsInfo r = HttpGame.ReqSetStrikeOfKingsInfo.parseFrom(req.getData());
            HttpGame.SrikeofKings profile = HttpGame.SrikeofKings.newBuilder().setNickName(r.getName())
                    .setZone(choice(kings.zone, r.getZone())).setLevel(choice(kings.level, r.getLevel()))
                    .setPosition(choice(kings.position, r.getPosition())).build();
            synchronized (this) {
                strikeOfKings.put(uid, profile);
            }
            return HttpGame.RetSetSrikeofKings.getDefaultInstance();
        });
    }

    /** The user's bound battle-royale character, or null. */
    public synchronized HttpGame.BattleRoyale battleRoyale(long uid) {
        return battleRoyale.get(uid);
    }

    /** The user's bound Strike of Kings profile, or null. */
    public synchronized HttpGame.SrikeofKings strikeOfKings(long uid) {
        return strikeOfKings.get(uid);
    }

    /** The player's stats as the game's service gives them; statusCode 1 for a name it doesn't know. */
    private String stats(String name) {
        JsonObject data = new JsonObject();
        data.addProperty("statusCode", 1);
        for (Player p : players) {
            if (p.name.equals(name)) {
                JsonObject rating = new JsonObject();
                rating.addProperty("value", p.rating);
                JsonObject best = new JsonObject();
                best.add("rating", rating);
                JsonObject total = new JsonObject();
                total.addProperty("wins", p.wins);
                total.addProperty("roundsPlayed", p.roundsPlayed);
                total.addProperty("kills", p.kills);
                total.addProperty("killsPg", p.roundsPlayed == 0 ? 0 : (double) p.kills / p.roundsPlayed);
                JsonObject baseData = new JsonObject();
                baseData.add("best", best);
                baseData.add("total", total);
                JsonObject detail = new JsonObject();
                detail.addProperty("PlayerName", p.name);
                detail.addProperty("Avatar", p.avatar);
                detail.add("baseData", baseData);
                data.addProperty("statusCode", 0);
                data.add("detail", detail);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add("data", data);
        return reply.toString();
    }

    private static HttpGame.IDValue choice(List<Choice> choices, int id) {
        for (Choice c : choices) {
            if (c.id == id) {
                return idValue(c);
            }
        }
        return HttpGame.IDValue.newBuilder().setId(id).build();
    }

    private static HttpGame.IDValue idValue(Choice c) {
        return HttpGame.IDValue.newBuilder().setId(c.id).setValue(c.value).build();
    }
}

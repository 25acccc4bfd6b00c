package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.quadania.bigbang.app.hey.proto.HeyBase;

import java.util.List;

/**
 * The Hey levels (catalogue levels.json, lowest first): a user's level is the highest one whose
 * score the user's score reaches.
 */
final class Levels {
    /** One level, as levels.json lists it. */
    static class Level {
        int score;
        String name;
        String icon = "";
    }

    private static final List<Level> LEVELS = Data.load("levels.json", new TypeToken<List<Level>>() {
    }.getType());

    private Levels() {
    }

    static HeyBase.HeyLevelBase of(int score) {
        Level level = LEVELS.get(0);
        for (Level next : LEVELS) {
            if (score >= next.score) {
                level = next;
            }
        }
        return HeyBase.HeyLevelBase.newBuilder().setScore(score).setName(level.name).setIcon(level.icon).build();
    }
}

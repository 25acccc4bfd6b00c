/*
 * Immutable set of seven int values: level and maxLevel, score and maxScore, tLifeLevel,
 * tLifeMedal and mvpNum. All are fixed by the one constructor and read through getters. The
 * constructor takes them by position in that order, so swapping two int arguments compiles without
 * error but stores the wrong values.
 */
package com.quadania.bigbang.app.hey.model.game;

public class QiuQiuLevelInfo {
    private int level;
    private int maxLevel;
    private int score;
    private int maxScore;
    private int tLifeLevel;
    private int tLifeMedal;
    private int mvpNum;

    public QiuQiuLevelInfo(int level, int maxLevel, int score, int maxScore, int tLifeLevel, int tLifeMedal, int mvpNum) {
        this.level = level;
        this.maxLevel = maxLevel;
        this.score = score;
        this.maxScore = maxScore;
        this.tLifeLevel = tLifeLevel;
        this.tLifeMedal = tLifeMedal;
        this.mvpNum = mvpNum;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getMvpNum() {
        return mvpNum;
    }

    public int getScore() {
        return score;
    }

    /**
     * The getter names keep the field's lowercase t, which gives gettLifeLevel and gettLifeMedal.
     */
    public int gettLifeLevel() {
        return tLifeLevel;
    }

    public int gettLifeMedal() {
        return tLifeMedal;
    }
}

/*
 * Bus payload carrying info for one of two games. Each constructor sets one field and leaves the
 * other null, so receivers check which getter is non-null before using it.
 */
package com.quadania.bigbang.app.hey.event.bind;

import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfo;

public class GameInfoEvent {
    private BattleRoyaleInfo battleRoyaleInfo;
    private StrikeOfKingsInfo strikeOfKingsInfo;

    public GameInfoEvent(BattleRoyaleInfo battleRoyaleInfo) {
        this.battleRoyaleInfo = battleRoyaleInfo;
    }

    public GameInfoEvent(StrikeOfKingsInfo strikeOfKingsInfo) {
        this.strikeOfKingsInfo = strikeOfKingsInfo;
    }

    public StrikeOfKingsInfo getStrikeOfKingsInfo() {
        return strikeOfKingsInfo;
    }

    public BattleRoyaleInfo getBattleRoyaleInfo() {
        return battleRoyaleInfo;
    }
}

/*
 * Extends the relation member entry with one player's BattleRoyaleInfo. Base info, time and the
 * system-member flag go to the superclass constructor, while the game info is kept here and
 * returned by getChijiInfo.
 */
package com.quadania.bigbang.app.hey.model.room.member;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

public class ChijiMemberInfo extends RelationMemberInfo {

    private BattleRoyaleInfo strikeOfKingsInfo;

    public ChijiMemberInfo(BaseInfo baseInfo, long time, int isSystemMember, BattleRoyaleInfo strikeOfKingsInfo) {
        super(baseInfo, time, isSystemMember);
        this.strikeOfKingsInfo = strikeOfKingsInfo;
    }

    public BattleRoyaleInfo getChijiInfo() {
        return strikeOfKingsInfo;
    }
}

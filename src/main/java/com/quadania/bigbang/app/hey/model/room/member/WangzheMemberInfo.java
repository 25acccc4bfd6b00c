/*
 * Extends the relation member entry with a StrikeOfKingsInfo. Base info, time and the
 * system-member flag are passed to the superclass constructor, and the game info is stored here
 * for getWangzheInfo.
 */
package com.quadania.bigbang.app.hey.model.room.member;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfo;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

public class WangzheMemberInfo extends RelationMemberInfo {

    private StrikeOfKingsInfo strikeOfKingsInfo;

    public WangzheMemberInfo(BaseInfo baseInfo, long time, int isSystemMember, StrikeOfKingsInfo strikeOfKingsInfo) {
        super(baseInfo, time, isSystemMember);
        this.strikeOfKingsInfo = strikeOfKingsInfo;
    }

    public StrikeOfKingsInfo getWangzheInfo() {
        return strikeOfKingsInfo;
    }
}

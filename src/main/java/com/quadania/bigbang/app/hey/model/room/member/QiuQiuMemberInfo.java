/*
 * Extends the relation member entry with a QiuQiuLevelInfo. The constructor hands base info, time
 * and the system-member flag to the superclass and keeps the level info for getQiuQiuLevelInfo.
 */
package com.quadania.bigbang.app.hey.model.room.member;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.game.QiuQiuLevelInfo;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

public class QiuQiuMemberInfo extends RelationMemberInfo {

    private QiuQiuLevelInfo qiuQiuLevelInfo;

    public QiuQiuMemberInfo(BaseInfo baseInfo, long time, int isSystemMember, QiuQiuLevelInfo qiuQiuLevelInfo) {
        super(baseInfo, time, isSystemMember);
        this.qiuQiuLevelInfo = qiuQiuLevelInfo;
    }

    public QiuQiuLevelInfo getQiuQiuLevelInfo() {
        return qiuQiuLevelInfo;
    }
}

/*
 * Groups bound info for three games: a StrikeOfKingsInfo, a QiuQiuInfo and a BattleRoyaleInfo.
 * Each field is set and read independently and stays null until its setter is called. A caller
 * must therefore null-check the getter for any game that was not bound.
 */
package com.quadania.bigbang.app.hey.model.game;

import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;

public class GameBindInfo {


    /**
     * The field and its accessors are spelled srikeofKings while the type is StrikeOfKingsInfo,
     * and callers must use the names as written.
     */
    private StrikeOfKingsInfo srikeofKingsInfo;

    private QiuQiuInfo qiuqiuInfo;

    private BattleRoyaleInfo battleRoyaleInfo;




    public BattleRoyaleInfo getBattleRoyaleInfo() {
        return battleRoyaleInfo;
    }

    public QiuQiuInfo getQiuqiuInfo() {
        return qiuqiuInfo;
    }

    public StrikeOfKingsInfo getSrikeofKingsInfo() {
        return srikeofKingsInfo;
    }




    public void setBattleRoyaleInfo(BattleRoyaleInfo battleRoyaleInfo) {
        this.battleRoyaleInfo = battleRoyaleInfo;
    }

    public void setQiuqiuInfo(QiuQiuInfo qiuqiuInfo) {
        this.qiuqiuInfo = qiuqiuInfo;
    }

    public void setSrikeofKingsInfo(StrikeOfKingsInfo srikeofKingsInfo) {
        this.srikeofKingsInfo = srikeofKingsInfo;
    }


}

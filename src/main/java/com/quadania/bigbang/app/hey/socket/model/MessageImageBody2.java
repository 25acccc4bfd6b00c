/*
 * Plain holder for group-setting values: id, name, notice, level, member cap, background, integer
 * join and invite modes, join code, sort position and version number. ChatMessage2 links it as its
 * groupSetting body and stores getId as groupSettingId, loading it back by that id through the
 * image-body DAO. Nothing here validates values, so maxMembers, the modes and version accept any
 * int, including zero or negative ones.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class MessageImageBody2 {

    private Long id;
    private String name;
    //群公告
    private String notice;
    //等级
    private int level;
    //最大人数
    private int maxMembers;
    //背景
    private String background;
    //入群模式
    private int joinMode;
    //邀请模式
    private int inviteMode;
    //群邀请码
    private String joinCode;
    //排位
    private int sortOrder;

    /**
     * Stored and returned as given; nothing in this class increments or compares it.
     */
    private int version;

    public MessageImageBody2() {

    }
    /**
     * The eleven arguments map to fields in declared order. Several are adjacent ints (level and
     * maxMembers; joinMode and inviteMode; sortOrder and version), so swapping two still compiles,
     * and callers must keep the order.
     */
    public MessageImageBody2(Long id, String name, String notice, int level, int maxMembers, String background,
                             int joinMode, int inviteMode, String joinCode, int sortOrder, int version) {
        this.id = id;
        this.name = name;
        this.notice = notice;
        this.level = level;
        this.maxMembers = maxMembers;
        this.background = background;
        this.joinMode = joinMode;
        this.inviteMode = inviteMode;
        this.joinCode = joinCode;
        this.sortOrder = sortOrder;
        this.version = version;
    }

    public Long getId(){
        return this.id;
    }

    public void setLevel(int level){
        this.level = level;
    }


    public void setId(final Long id){
        this.id = id;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setNotice(String notice){
        this.notice = notice;
    }

    /**
     * Any int is accepted, with no lower or upper bound.
     */
    public void setMaxMembers(int maxMembers) { this.maxMembers = maxMembers; }

    public String getNotice(){
        return this.notice;
    }

    public void setBackground(String background){
        this.background = background;
    }

    public void setJoinMode(int joinMode){
        this.joinMode = joinMode;
    }

    public int getLevel(){
        return this.level;
    }

    public void setJoinCode(String joinCode){
        this.joinCode = joinCode;
    }

    public void setInviteMode(int inviteMode) {
        this.inviteMode = inviteMode;
    }

    public int getMaxMembers(){
        return this.maxMembers;
    }

    public void setSortOrder(int sortOrder){
        this.sortOrder = sortOrder;
    }

    public String getBackground() {
        return this.background;
    }

    public void setVersion(int version){
        this.version = version;
    }


    public int getJoinMode(){
        return this.joinMode;
    }

    public int getInviteMode() {
        return this.inviteMode;
    }

    public String getJoinCode(){
        return this.joinCode;
    }

    public int getSortOrder(){
        return this.sortOrder;
    }

    public int getVersion(){
        return this.version;
    }
}

/*
 * Plain holder for a user's group id, name, avatar and note, filled through the constructor or
 * setters with no checks. groupId is a primitive long, so it is 0, never null, when unset.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class ChatUserInfo {

    private long groupId;
    private String name;
    private String avatar;
    private String note;
    public ChatUserInfo(){};
    /**
     * Stores every argument as given; null strings stay null.
     */
    public ChatUserInfo(long groupId, String name, String avatar, String note) {
        this.groupId = groupId;
        this.name = name;
        this.avatar = avatar;
        this.note = note;
    }


    public long getGroupId(){
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setName(final String name){
        this.name = name;
    }


    public String getName(){
        return this.name;
    }

    public void setAvatar(final String avatar){
        this.avatar = avatar;
    }

    public String getAvatar(){
        return this.avatar;
    }

    public void setNote(final String note){
        this.note = note;
    }

    public String getNote(){
        return this.note;
    }

}

/*
 * Holds one like entry as eight values that the constructor sets in one call; the class has no
 * setters, so outside code can only read them back through the getters.
 */
package com.quadania.bigbang.app.hey.model.interaction;

public class InteractionLikeInfo {
    private long clid;
    private long userId;
    private String icon;
    private String name;
    private long time;
    private String commentId;
    private String commentUrl;
    private boolean isPhoto;

    /**
     * Each argument is stored as given, with no null or range checks, so a null icon, name or
     * commentUrl reaches the getters unchanged.
     */
    public InteractionLikeInfo(long clid, long userId, String icon, String name,
                               long time, String commentId, String commentUrl, boolean isPhoto) {
        this.clid = clid;
        this.userId = userId;
        this.icon = icon;
        this.name = name;
        this.time = time;
        this.commentId = commentId;
        this.commentUrl = commentUrl;
        this.isPhoto = isPhoto;
    }

    public long getClid() {
        return clid;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public long getUserId() {
        return userId;
    }
    
    public boolean isPhoto(){
        return isPhoto;
    }
}

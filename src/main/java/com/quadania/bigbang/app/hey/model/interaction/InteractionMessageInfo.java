package com.quadania.bigbang.app.hey.model.interaction;

public class InteractionMessageInfo {
    private long ccId;
    private long userId;
    private String icon;
    private String name;
    private long time;
    private String commentId;
    private String commentUrl;
    /**
     * The constructor accepts any int here and getStatus() returns it unchanged; nothing limits it
     * to the two codes noted.
     */
    private int status;//0 留下了他的截图 。1回复了你
    private String content;
    private long refUid;
    private String refName;
    private boolean isPhoto;

    /**
     * No argument is validated, so a null content or refName is kept and returned as is.
     */
    public InteractionMessageInfo(long ccId, long userId, String icon, String name,
                                  long time, String commentId, String commentUrl, int status, String content,
                                  long refUid, String refName, boolean isPhoto) {
        this.ccId = ccId;
        this.userId = userId;
        this.icon = icon;
        this.name = name;
        this.time = time;
        this.commentId = commentId;
        this.commentUrl = commentUrl;
        this.status = status;
        this.content = content;
        this.refUid = refUid;
        this.refName = refName;
        this.isPhoto = isPhoto;
    }

    public long getCcId() {
        return ccId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getRefName() {
        return refName;
    }

    public long getRefUid() {
        return refUid;
    }

    public int getStatus() {
        return status;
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

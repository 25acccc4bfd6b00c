package com.quadania.bigbang.app.hey.ui.main.dynamic;

/**
 * What the send screen's header edits: publish (1 also posts to the user's own feed, 0 not) and
 * sendType (0 public, 1 friends, 2 private).
 */
public class SendOptions {
    private int publish;
    private int sendType;

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }
}

/*
 * Plain data holder: a no-argument constructor leaves every field null, the full constructor sets
 * all three, and each field has its own getter and setter.
 */
package com.quadania.bigbang.app.hey.socket.model;

/**
 * Stored body of a file message: the local path of the file and its text.
 */
public class MessageFileBody {

    /**
     * Boxed Long, so the id stays null until it is given, as it is after the no-argument
     * constructor.
     */
    private Long id;
    private String localPath;
    private String text;

    public MessageFileBody() {
    }

    public MessageFileBody(Long id, String localPath, String text) {
        this.id = id;
        this.localPath = localPath;
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

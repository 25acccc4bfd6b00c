/*
 * Holds one search-history entry as a mutable bean with a nullable id and a nullable text value,
 * filled either by the two-argument constructor or by the setters after the empty constructor.
 */
package com.quadania.bigbang.app.hey.model.user;

/**
 * One keyword of the music search history.
 */
public class MusicSearchHistory {

    private Long id;
    private String nickname;

    public MusicSearchHistory() {
    }

    public MusicSearchHistory(Long id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

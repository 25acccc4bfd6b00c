package com.quadania.bigbang.app.hey.ui.music.local.model;

/**
 * One song of the device's media store. added tells whether it is already in the user's music
 * library.
 */
public class LocalMusic {
    public long id;
    public String name;
    public String artist;
    public String path;
    public long size;
    /** In milliseconds. */
    public int duration;
    public boolean added;

    public LocalMusic(long id, String name, String artist, String path, long size, int duration) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }
}

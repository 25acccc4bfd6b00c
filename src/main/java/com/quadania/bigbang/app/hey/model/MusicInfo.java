/*
 * Describes a music track and works out, at construction, where its file lives locally. The path
 * is the music directory joined with the id, with ".mp3" appended unless the id already ends with
 * it. There are no setters, so the path stays as first computed.
 */
package com.quadania.bigbang.app.hey.model;

import com.quadania.bigbang.app.hey.e.AppPaths;

import java.io.File;

public class MusicInfo
{
    private String url;
    private String artist;
    private int type;
    private int size;
    private String uper;
    private String name;
    private String id;
    private int state;
    private String targetFilePath;

    /**
     * id must not be null, because endsWith is called on it. An id of "song7" and an id of
     * "song7.mp3" both give "<music dir>/song7.mp3". The check is case-sensitive, so "A.MP3"
     * becomes "A.MP3.mp3".
     */
    public MusicInfo(String url, String artist, int type, int size, String uper, String name, String id,
                     int state)
    {
        this.url = url;
        this.artist = artist;
        this.type = type;
        this.size = size;
        this.uper = uper;
        this.name = name;
        this.id = id;
        this.state = state;

        if (id.endsWith(".mp3"))
        {
            // The directory comes from AppPaths.getMusicDirectory() and is read once at construction; later changes to it
            // are not picked up.
            targetFilePath = AppPaths.getMusicDirectory() + File.separator + id;
        }
        else
        {
            targetFilePath = AppPaths.getMusicDirectory() + File.separator + id + ".mp3";
        }
    }

    public String getArtist()
    {
        return artist;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getSize()
    {
        return size;
    }

    public int getState()
    {
        return state;
    }

    public String getTargetFilePath()
    {
        return targetFilePath;
    }

    public int getType()
    {
        return type;
    }

    public String getUper()
    {
        return uper;
    }

    public String getUrl()
    {
        return url;
    }
}

package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector 1.x's LocalMedia (not served): one picked image or video, with its
 * file path, duration in milliseconds (videos) and size in pixels.
 */
public class LocalMedia implements Serializable {

    private String path;
    private long duration;
    private int width;
    private int height;

    public LocalMedia(String path, long duration, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

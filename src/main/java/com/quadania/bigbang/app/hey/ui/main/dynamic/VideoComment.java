/*
 * A comment that carries a video url and a playable flag. ItemHolder shows the play icon when a
 * forwarded item wraps one, and a tap in VideoHolder reaches onVideoClicked.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.os.Parcel;

public class VideoComment extends DynamicComment {
    private String videoUrl;
    private boolean playable = false;

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    @Override
    public void setUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isPlayable() {
        return playable;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only videoUrl is appended after the base fields. playable is not parceled, so a copy
        // rebuilt from a Parcel starts with false.
        super.writeToParcel(dest, flags);
        dest.writeString(this.videoUrl);
    }

    public VideoComment() {
    }

    protected VideoComment(Parcel in) {
        super(in);
        this.videoUrl = in.readString();
    }

    public static final Creator<VideoComment> CREATOR = new Creator<VideoComment>() {
        @Override
        public VideoComment createFromParcel(Parcel source) {
            return new VideoComment(source);
        }

        @Override
        public VideoComment[] newArray(int size) {
            return new VideoComment[size];
        }
    };
}

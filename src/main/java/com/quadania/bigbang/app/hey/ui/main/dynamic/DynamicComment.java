/*
 * Parcelable model of one post or comment in the feed: id, status, times, content, reply and like
 * counters, size and author. The subclasses ReplyComment and VideoComment append their own fields
 * after these when parceling, so every write order is mirrored by the matching Parcel constructor.
 * The adapter uses content as the preview url and replyCount for the counter.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class DynamicComment implements Parcelable {
    private String id;
    /**
     * Starts at 0 and has a setter but no getter; its value only travels through the parcel.
     */
    private int status = 0;
    private long createTime;
    private long updateTime;

    private String content;
    private int index;
    private int replyCount;
    private BaseInfo user;


    /**
     * width and height are set together through setSize, and both stay 0 until then.
     */
    private int width;
    private int height;

    private int likeCount;
    private int dislikeCount;
    private boolean liked = false;

    private int shareCount;
    private int viewPower;
    /**
     * The full-size media; content holds its preview.
     */
    private String url;

    public int getReplyCount() {
        return replyCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCommitTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAuthor(BaseInfo user) {
        this.user = user;
    }

    public void setCommentsId(long id) {
        this.id = String.valueOf(id);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * The list's flag tells whether the current user liked the post.
     */
    public void setFlag(boolean flag) {
        this.liked = flag;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * The read count is kept in replyCount, which the read list also updates.
     */
    public void setReadCount(int readCount) {
        this.replyCount = readCount;
    }

    /**
     * The comment count is kept in dislikeCount, which the comment list also updates.
     */
    public void setWriteCount(int writeCount) {
        this.dislikeCount = writeCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * 0 public, 1 friends, 2 only the author.
     */
    public void setViewPower(int viewPower) {
        this.viewPower = viewPower;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setThumbnail(String content) {
        this.content = content;
    }

    public String getThumbnail() {
        return content;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public BaseInfo getUser() {
        return user;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the user's mark when it is not empty, else the name; a null or empty mark falls back
     * to the name. user must be set first, because it is read without a check.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(user.getMark()) ? user.getName() : user.getMark();
    }

    public String getContent() {
        return content;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.content);
        dest.writeInt(this.index);
        dest.writeInt(this.replyCount);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.dislikeCount);
        dest.writeInt(this.liked ? 1 : 0);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.viewPower);
        dest.writeString(this.url);
    }

    public DynamicComment() {
    }

    protected DynamicComment(Parcel in) {
        this.id = in.readString();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.content = in.readString();
        this.index = in.readInt();
        this.replyCount = in.readInt();
        // BaseInfo's class loader is needed to rebuild the user, which was written with
        // writeParcelable.
        this.user = in.readParcelable(BaseInfo.class.getClassLoader());
        this.width = in.readInt();
        this.height = in.readInt();
        this.likeCount = in.readInt();
        this.dislikeCount = in.readInt();
        this.liked = in.readInt() != 0;
        this.shareCount = in.readInt();
        this.viewPower = in.readInt();
        this.url = in.readString();
    }

    /**
     * This CREATOR always builds a DynamicComment, so a subclass needs its own CREATOR to come
     * back as that type.
     */
    public static final Creator<DynamicComment> CREATOR = new Creator<DynamicComment>() {
        @Override
        public DynamicComment createFromParcel(Parcel source) {
            return new DynamicComment(source);
        }

        @Override
        public DynamicComment[] newArray(int size) {
            return new DynamicComment[size];
        }
    };
}

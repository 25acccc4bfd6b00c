/*
 * A comment that replies to another, adding parentId on top of the base fields; DynamicAdapter
 * gives it the reply cell with no play icon.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.os.Parcel;

public class ReplyComment extends DynamicComment {
    private String parentId;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // parentId is written after all the base fields, and the Parcel constructor reads it after
        // super(in) to keep the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.parentId);
    }

    public ReplyComment() {
    }

    protected ReplyComment(Parcel in) {
        super(in);
        this.parentId = in.readString();
    }

    public static final Creator<ReplyComment> CREATOR = new Creator<ReplyComment>() {
        @Override
        public ReplyComment createFromParcel(Parcel source) {
            return new ReplyComment(source);
        }

        @Override
        public ReplyComment[] newArray(int size) {
            return new ReplyComment[size];
        }
    };
}

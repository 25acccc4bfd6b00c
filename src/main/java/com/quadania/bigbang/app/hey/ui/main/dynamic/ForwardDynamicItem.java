/*
 * A shared post: it carries the original post it forwards, whose preview and size it reuses, and
 * parcels that post after the base fields.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.os.Parcel;

/**
 * A post that carries the post it forwards. Both getForwardItem and getOriginalDynamic return that
 * same object.
 */
public class ForwardDynamicItem extends DynamicComment {
    private DynamicComment forwarded;

    public void setForwarded(DynamicComment forwarded) {
        this.forwarded = forwarded;
    }

    public DynamicComment getForwardItem() {
        return forwarded;
    }

    public DynamicComment getOriginalDynamic() {
        return forwarded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must come after the base fields because the Parcel constructor reads in this order. A
        // null forwarded post is written as null and read back as null.
        dest.writeParcelable(this.forwarded, flags);
    }

    public ForwardDynamicItem() {
    }

    protected ForwardDynamicItem(Parcel in) {
        super(in);
        // DynamicComment's class loader is used to find the Creator of whatever class the
        // parcelled post has.
        this.forwarded = in.readParcelable(DynamicComment.class.getClassLoader());
    }

    public static final Creator<ForwardDynamicItem> CREATOR = new Creator<ForwardDynamicItem>() {
        @Override
        public ForwardDynamicItem createFromParcel(Parcel source) {
            return new ForwardDynamicItem(source);
        }

        @Override
        public ForwardDynamicItem[] newArray(int size) {
            return new ForwardDynamicItem[size];
        }
    };
}

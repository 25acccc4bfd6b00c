/*
 * Room background image that loads the skin's big image URL, or a gradient drawable when the skin
 * has no such URL.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;

public class RoomSkinView extends ImageView {

    private RoomSkinInfo skinInfo = null;

    public RoomSkinView(Context context) {
        super(context);
    }

    public RoomSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null skin leaves the current image in place. The image reloads only when the skin id
     * changes, so calling twice with a skin of id 7 loads it only once.
     */
    public void setSkin(RoomSkinInfo skin) {
        if (skin != null) {
            if (skinInfo == null || skinInfo.getId() != skin.getId()) {
                skinInfo = skin;
                String url = skinInfo.getBig();
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.loadWithSizeAndTransform(getContext(), url, 0, 0, DecodeFormat.PREFER_ARGB_8888, this);
                } else {
                    setImageResource(R.drawable.room_skin_gradient_bg);
                }
            }
        }
    }


}

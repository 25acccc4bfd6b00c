/*
 * A frame view that inflates its own layout and exposes a preview image and a play icon. Holders
 * in DynamicAdapter call setPreview with each item's content and switch the icon on or off by item
 * type.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.ui.widget.BFrameLayout;

public class DynamicItem extends BFrameLayout {
    private ImageView previewImage;
    private ImageView playIcon;

    public DynamicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dynamic_item_in, this);
        previewImage = (ImageView) findViewById(R.id.preview);
        playIcon = (ImageView) findViewById(R.id.play);

    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden icon takes no layout space in the cell.
     */
    public void setPlayVisible(boolean visible) {
        if (visible) {
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }
    }

    /**
     * The url is passed on unchanged, with a drawable placeholder shown until the image arrives.
     */
    public void setPreview(String url) {
        ImageLoader.loadWithDrawablePlaceholder(getContext(), url, previewImage);
    }


}

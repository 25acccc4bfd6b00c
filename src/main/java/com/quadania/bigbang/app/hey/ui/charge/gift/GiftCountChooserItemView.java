/*
 * One tinted item on the gift quantity dial: a background ring image under an icon, both tinted
 * with the color attribute. GiftCountChooserView calls updateState on every layout pass, which
 * scales the item, fades it, and rotates the background with the dial's progress.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.R;

public class GiftCountChooserItemView extends FrameLayout {

    private ImageView backgroundView;
    private ImageView iconView;
    private float progress = 0f;
    private boolean selected = false;
    private int color;

    public GiftCountChooserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The child image views are created only when the view is inflated with attributes;
        // updateState depends on them.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GiftCountChooserItemView, 0, 0);
            // The first entry of the styleable is the icon and the third is the tint, which
            // defaults to opaque white.
            Drawable src = a.getDrawable(R.styleable.GiftCountChooserItemView_chooserIcon);
            Drawable gein = context.getResources().getDrawable(R.mipmap.gift_count_chooser_item_bg);
            backgroundView = new ImageView(context);
            iconView = new ImageView(context);
            color = a.getColor(R.styleable.GiftCountChooserItemView_chooserColor, 0xffffffff);
            if (src != null) {
                android.support.v4.graphics.drawable.DrawableCompat.setTintMode(src, PorterDuff.Mode.SRC_ATOP);
                android.support.v4.graphics.drawable.DrawableCompat.setTint(src, color);
                iconView.setImageDrawable(src);
                iconView.setColorFilter(color);

            }
            if (gein != null) {
                android.support.v4.graphics.drawable.DrawableCompat.setTintMode(gein, PorterDuff.Mode.SRC_ATOP);
                android.support.v4.graphics.drawable.DrawableCompat.setTint(gein, color);
                backgroundView.setImageDrawable(gein);
                backgroundView.setColorFilter(color);


            }
            // The -1 values are MATCH_PARENT for both sides. The background is added first so the
            // icon draws on top.
            addView(backgroundView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(iconView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            a.recycle();
        }
    }

    /**
     * GiftCountChooserView passes true as the first argument for the dial's selected item, and
     * true as the third while the dial is animating. A change in the first argument alone returns
     * early without updating.
     */
    public void updateState(boolean chooseMode, float progress, boolean selected) {
        if (this.progress == progress && this.selected == selected) {
            return;
        }
        this.progress = progress;
        this.selected = selected;
        // While the third argument is true, every item shrinks to 95%.
        if (selected) {
            setScaleX(0.95f);
            setScaleY(0.95f);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
        // Only the selected item outside an animation is fully opaque; every other case is drawn
        // at 40%.
        if (chooseMode && !selected) {
            backgroundView.setAlpha(1f);
            iconView.setAlpha(1f);
        } else {
            backgroundView.setAlpha(0.4f);
            iconView.setAlpha(0.4f);
        }
        // Progress 0 gives 180° and 0.5 gives 360°. The value passed in can exceed 1, for example
        // 1.25 gives 630°, which looks the same as 270°.
        backgroundView.setRotation(180f + 360f * this.progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

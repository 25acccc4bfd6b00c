/*
 * An AppCompatImageView that can take its height from its width through an aspect ratio, cast an
 * oval shadow, and route press state and drawing through a pluggable PressEffect. The constructor
 * reads the XML attributes once. pressEffect installs a PressAttentionEffect. A positive
 * shadowElevation on API 21 or later sets an oval outline and the elevation. After that,
 * drawableStateChanged and performLongClick notify the effect, and onDraw lets it paint before and
 * after the image.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.press.PressAttentionEffect;
import com.quadania.bigbang.app.hey.ui.widget.press.PressEffect;
import com.quadania.bigbang.app.hey.ui.widget.press.Pressable;

public class BImageView extends AppCompatImageView implements Pressable {

    /**
     * Width divided by height. Zero or below, including the default -1, leaves the normal
     * ImageView measuring in charge.
     */
    private float aspectRatio = -1;
    private float pressAttention;
    /**
     * Protected, so subclasses can reach the effect directly.
     */
    protected PressEffect viewStateChanger;

    public BImageView(Context context) {
        this(context, null);
    }

    public BImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BImageView, 0, 0);
            final boolean pressEffect = a.getBoolean(R.styleable.BImageView_pressEffect, false);
            // Read as a pixel offset. The default of 0 skips the shadow setup entirely.
            final int elevation = a.getDimensionPixelOffset(R.styleable.BImageView_shadowElevation, 0);
            final float aspectRatio = a.getFloat(R.styleable.BImageView_aspectRatio, -1);
            setAspectRatio(aspectRatio);
            a.recycle();
            if (pressEffect) {
                setViewStateChanger(new PressAttentionEffect());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && elevation > 0) {
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The oval is inset by half the elevation on every side. At 8 px
                            // elevation, a 100 by 100 view gets an oval from 4 to 96 on both axes.
                            int offset = (int) (view.getElevation() / 2f);
                            outline.setOval(offset, offset, view.getWidth() - offset, view.getHeight() - offset);
                        }
                    }
                });
                // The shadow follows the outline, so the provider above gives it the oval shape.
                setElevation(elevation);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (viewStateChanger != null) {
            viewStateChanger.onPressStateChanged(this);
        }
    }

    @Override
    public float getPressAttention() {
        return pressAttention;
    }

    public float getPressPivotX() {
        return getMeasuredWidth() / 2.0f;
    }

    public float getPressPivotY() {
        return getMeasuredHeight() / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = -1;
        // Read once, so both drawing hooks use the same effect.
        final PressEffect viewStateChanger = this.viewStateChanger;
        if (viewStateChanger != null) {
            // A non-negative result is a save count. It is restored after each layer so the
            // effect's canvas changes do not carry into the next one.
            count = viewStateChanger.drawBelow(this, canvas);
        }
        super.onDraw(canvas);
        if (count >= 0)
            canvas.restoreToCount(count);
        count = -1;
        if (viewStateChanger != null) {
            count = viewStateChanger.drawAbove(this, canvas);
        }
        if (count >= 0)
            canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            // This path skips ImageView measuring entirely, so the drawable's size, padding and
            // adjustViewBounds play no part. For example, width 300 at ratio 1.5 gives a height of
            // 200.
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = (int) (width / aspectRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean performLongClick() {
        if (viewStateChanger != null) {
            // The effect gets onRelease before the base long-click handling runs.
            viewStateChanger.onRelease(this);
        }
        return super.performLongClick();
    }

    public void setAspectRatio(float ratio) {
        // This requests layout on every call, even when the ratio is unchanged.
        aspectRatio = ratio;
        requestLayout();
    }

    @Override
    public void setPressAttention(float config) {
        // The stored value is what getPressAttention returns; invalidate makes the next onDraw use
        // it.
        this.pressAttention = config;
        invalidate();
    }

    public void setViewStateChanger(PressEffect viewStateChanger) {
        this.viewStateChanger = viewStateChanger;
    }

}

/*
 * A LinearLayout that can take its height from its width or use fixed sizes, and that passes its
 * press state and drawing to a pluggable PressEffect. The constructor reads aspectRatio and
 * pressEffect from XML, and installs a PressAttentionEffect when pressEffect is true.
 * drawableStateChanged and performLongClick then notify the effect, and onDraw brackets the base
 * drawing with the effect's below and above layers. The effect can read the value kept by
 * setPressAttention through getPressAttention.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.press.PressAttentionEffect;
import com.quadania.bigbang.app.hey.ui.widget.press.PressEffect;
import com.quadania.bigbang.app.hey.ui.widget.press.Pressable;

public class BLinearLayout extends LinearLayout implements Pressable {

    /**
     * Width divided by height. Zero or below, including the default -1, means ratio sizing is off.
     */
    private float aspectRatio = -1;
    private float pressAttention;
    private PressEffect viewStateChanger;
    /**
     * Pixel sizes, used only when both are zero or more and the ratio is off; -1 means unset.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;

    public BLinearLayout(Context context) {
        this(context, null);
    }

    public BLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BLinearLayout, 0, 0);
            final boolean pressEffect = a.getBoolean(R.styleable.BLinearLayout_pressEffect, false);
            // A missing attribute gives -1, which keeps the normal measure path.
            final float aspectRatio = a.getFloat(R.styleable.BLinearLayout_aspectRatio, -1);
            setAspectRatio(aspectRatio);
            a.recycle();
            if (pressEffect) {
                setViewStateChanger(new PressAttentionEffect());
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after the base update, so the effect sees the current pressed state.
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
        // Read once, so both layers go to the same effect even if it is swapped during drawing.
        final PressEffect viewStateChanger = this.viewStateChanger;
        if (viewStateChanger != null) {
            count = viewStateChanger.drawBelow(this, canvas);
        }
        super.onDraw(canvas);
        // A non-negative return is a save count. Restoring it keeps the effect's transforms out of
        // the next layer.
        if (count >= 0)
            canvas.restoreToCount(count);
        count = -1;
        if (viewStateChanger != null) {
            // Children are drawn after onDraw, so this layer still lies under them.
            count = viewStateChanger.drawAbove(this, canvas);
        }
        if (count >= 0)
            canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            // Example: a 400 px width at ratio 2 gives 200 px. Both values go to LinearLayout as
            // EXACTLY, so its children lay out inside that box.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (fixedWidth > -1 && fixedHeight > -1) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean performLongClick() {
        if (viewStateChanger != null) {
            // The effect hears onRelease before the base class runs long-click handling.
            viewStateChanger.onRelease(this);
        }
        return super.performLongClick();
    }

    public void setAspectRatio(float ratio) {
        // An unchanged ratio skips the relayout.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    public void setPressAttention(float config) {
        this.pressAttention = config;
        // invalidate schedules a redraw that uses the new value.
        invalidate();
    }

    public void setViewStateChanger(PressEffect viewStateChanger) {
        this.viewStateChanger = viewStateChanger;
    }


}

/*
 * An AppCompatTextView that hands its press state and drawing to a pluggable PressEffect,
 * installed from XML when pressEffect is true. The effect is told about drawable state changes and
 * long clicks. onDraw lets it paint beneath and above the text, restoring the canvas between
 * layers. setPressAttention stores a value, exposed through getPressAttention, and asks for a
 * redraw.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.press.PressAttentionEffect;
import com.quadania.bigbang.app.hey.ui.widget.press.PressEffect;
import com.quadania.bigbang.app.hey.ui.widget.press.Pressable;

public class BTextView extends AppCompatTextView implements Pressable {

    /**
     * Stays zero until setPressAttention is called.
     */
    private float pressAttention;
    private PressEffect viewStateChanger;

    public BTextView(Context context) {
        this(context, null);
    }

    public BTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BTextView, 0, 0);
            final boolean pressEffect = a.getBoolean(R.styleable.BTextView_pressEffect, false);
            a.recycle();
            if (pressEffect) {
                setViewStateChanger(new PressAttentionEffect());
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
        // The pivot is the measured centre, so it is 0 before the first measure pass.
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
            // A non-negative result is a save count. Restoring it undoes the effect's canvas
            // changes before the text is drawn.
            count = viewStateChanger.drawBelow(this, canvas);
        }
        super.onDraw(canvas);
        if (count >= 0)
            canvas.restoreToCount(count);
        count = -1;
        if (viewStateChanger != null) {
            // Drawn after the text, so this layer sits on top of it.
            count = viewStateChanger.drawAbove(this, canvas);
        }
        if (count >= 0)
            canvas.restoreToCount(count);
    }

    @Override
    public boolean performLongClick() {
        // The effect gets onRelease before the base long-click handling.
        if (viewStateChanger != null) {
            viewStateChanger.onRelease(this);
        }
        return super.performLongClick();
    }

    @Override
    public void setPressAttention(float config) {
        this.pressAttention = config;
        // invalidate makes the next onDraw pick up the new value.
        invalidate();
    }

    public void setViewStateChanger(PressEffect viewStateChanger) {
        this.viewStateChanger = viewStateChanger;
    }

}

/*
 * Always draws one white-by-default spinning arc and reads no attributes of its own, whereas the
 * library's view reads its indicator style and colour from the layout attributes and can draw many
 * indicator styles.
 */
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for XRecyclerView's AVLoadingIndicatorView (not served): a small spinning arc in one
 * colour, shown with show() and stopped and hidden with hide().
 */
public class AVLoadingIndicatorView extends View {

    private static final long TURN_MILLIS = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running = true;
    private long startTime = System.currentTimeMillis();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Makes the view visible and starts the spin. */
    public void show() {
        setVisibility(VISIBLE);
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    /** Stops the spin and hides the view. */
    public void hide() {
        running = false;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        bounds.set(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        float angle = ((System.currentTimeMillis() - startTime) % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(bounds, angle, 270f, false, paint);
        if (running && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Draws a single stroked arc in the context's accent colour. The arc starts at the three o'clock
 * position and sweeps clockwise by the fraction of a full turn set through setProgress. A bounds
 * change only recomputes the rectangle the arc is drawn in.
 */
package com.quadania.bigbang.resources.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.quadania.bigbang.ui.UiUtils;

/**
 * Draws a circular progress arc whose sweep follows the progress set with
 * {@link #setProgress(float)}.
 */

public class ArcProgressDrawable extends Drawable {
    private Paint paint;
    /**
     * Fraction of a full circle: 0.25 gives a 90 degree sweep and 1.0 a full ring. It starts at 0,
     * so nothing visible is drawn until it is set.
     */
    private float progress;
    private RectF arcBounds;

    /**
     * Constructs a ArcProgressDrawable.
     *
     * @param context context.
     */
    public ArcProgressDrawable(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        arcBounds = new RectF();

        paint.setColor(UiUtils.getAccentColor(context));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UiUtils.dpToPx(context, 2.0));
    }

    private void drawArc(Canvas canvas) {
        canvas.drawArc(arcBounds, 0, 360.0f * progress, false, paint);
    }

    public void setProgress(float progress) {
        // Requests a redraw only when the value actually changes.
        if(this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawArc(canvas);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect newBounds) {
        super.onBoundsChange(newBounds);
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // bounds. For example, a 4 px stroke on bounds from 0 to 100 traces the path from 2 to 98.
        float inset = paint.getStrokeWidth() / 2.0f;
        arcBounds.left = newBounds.left + inset;
        arcBounds.right = newBounds.right - inset;
        arcBounds.top = newBounds.top + inset;
        arcBounds.bottom = newBounds.bottom - inset;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}

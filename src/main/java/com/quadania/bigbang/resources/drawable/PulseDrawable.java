package com.quadania.bigbang.resources.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws circular pulse rings. A ring is started for each value added using
 * {@link #addValue(float)} and fades out once it has expanded. All the rings are aligned
 * in center of the drawable. The radius of the pulse rings depends on the size of the drawable.
 */

public class PulseDrawable extends Drawable {
    private Paint paint;
    private float minScale;
    private float maxScale;
    private float strokeScale;
    private float centerStrokeWidth;
    /**
     * Values waiting to become rings, oldest first; addValue keeps at most 11 of them.
     */
    private List<Float> pendingSizes;
    /**
     * Rings currently animating, in start order; draw only starts a new one while fewer than 5
     * exist.
     */
    private List<Ring> rings;

    /**
     * Constructs a PulseDrawable. At most five rings are animated at the same time.
     *
     * @param context context
     * @param minScale minimum radius of pulse circle as a fraction of the drawable
     * @param maxScale maximum radius of pulse circle as a fraction of the drawable
     */
    public PulseDrawable(Context context, float minScale, float maxScale) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.minScale = 0.0f;
        this.maxScale = 1.0f;
        pendingSizes = new ArrayList<>();
        rings = new ArrayList<>();
        strokeScale = 0.0f;
        centerStrokeWidth = 0;

        strokeScale = UiUtils.dpToPx(context, 4.0);

        centerStrokeWidth = UiUtils.dpToPx(context, 1.0);
        paint.setColor(UiUtils.getAccentColor(context));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    private void drawRings(Canvas canvas) {
        long now = System.currentTimeMillis();
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float fullRadius = Math.min(bounds.width(), bounds.height()) / 2.0f;
        float maxRadius = fullRadius * maxScale;
        float minRadius = fullRadius * minScale;

        int ringCount = rings.size();
        // Walks backwards so that removing an expired ring does not shift the entries still to be
        // visited.
        for (int i = ringCount - 1; i >= 0; --i) {
            Ring ring = rings.get(i);
            // Both bounds are strict, so a ring checked in the same millisecond it started is
            // dropped without ever being drawn.
            if (now > ring.startTime && now < ring.endTime) {
                // Fraction of the lifetime elapsed; e.g. 300 ms into a 600 ms ring gives 0.5, so
                // the radius is halfway out and alpha is 127.
                float dt = ((float) (now - ring.startTime)) / (ring.endTime - ring.startTime);
                float radius = minRadius + (maxRadius - minRadius) * dt;
                paint.setAlpha((int) (255 - 255 * dt));
                if(strokeScale > 0) {
                    paint.setStrokeWidth(ring.sizeFactor * strokeScale);
                } else {
                    paint.setStrokeWidth(ring.sizeFactor * (maxRadius - minRadius) / 2.0f);
                }
                canvas.drawCircle(cx, cy, radius, paint);
            } else {
                rings.remove(ring);
            }
        }

        // ringCount was taken before removals, so the centre circle is still drawn on the frame
        // where the last ring expires. Adding half the stroke puts its inner edge at minRadius.
        if (ringCount > 0) {
            paint.setAlpha(255);
            paint.setStrokeWidth(centerStrokeWidth);
            canvas.drawCircle(cx, cy, minRadius + centerStrokeWidth / 2.0f, paint);
        }
    }

    private boolean startNextRing() {
        if(pendingSizes.isEmpty()) {
            return false;
        }

        long now = System.currentTimeMillis();
        float sizeFactor = pendingSizes.get(0);
        pendingSizes.remove(0);

        Ring ring = new Ring();
        ring.startTime = now;
        // Lifetime is 300 ms plus 500 ms per unit of size; a value of 0.6 lasts 600 ms.
        ring.endTime = now + 300 + (long) (sizeFactor * 500);
        ring.sizeFactor = sizeFactor;
        rings.add(ring);

        return true;
    }

    public void clear() {
        rings.clear();
        pendingSizes.clear();
    }

    /**
     * Calls {@link #addValue(float, float)} with {@code threshold} of 0.2. See
     * {@link #addValue(float, float)} for more.
     */
    public void addValue(float value) {
        addValue(value, 0.2f);
    }

    /**
     * Adds {@code value} to the pending list, which gets animated as pulse rings
     * are drawn, if {@code value} is greater than {@code threshold}. If the size of the
     * pending list is more than 10, the oldest value is discarded first.
     */
    public void addValue(float value, float threshold) {
        if(value > threshold) {
            // Removing before adding caps the queue at 11 entries.
            if(pendingSizes.size() > 10) {
                pendingSizes.remove(0);
            }
            pendingSizes.add(value);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(!rings.isEmpty()) {
            drawRings(canvas);
            invalidateSelf();
        }
        // Runs after drawing, so at most one ring starts per frame, and it first appears on the
        // next frame.
        if(rings.size() < 5 && startNextRing()) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static class Ring {
        float sizeFactor;
        long startTime;
        long endTime;
    }
}

/*
 * Spins a progress-circle image around the center of its bounds and asks to be redrawn after each
 * frame while it is visible. The image is a fixed square measuring twice 32dp per side, whatever
 * the size of the bounds.
 */
package com.quadania.bigbang.app.hey.ui.widget.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

public class RotatingProgressDrawable extends Drawable {
    private Drawable image = null;
    private Rect bounds = new Rect();

    private int size;

    public RotatingProgressDrawable(Context context){
        image = context.getResources().getDrawable(R.mipmap.ic_progress_circle);
        size = UiUtils.dpToPx(context,32.0);
    }

    @Override
    public void draw(Canvas canvas) {
        // one full turn every 500 ms
        float degree = System.currentTimeMillis()%500/ 500.0f * 360f;
        // Example: a clock value whose remainder is 125 ms gives 125 / 500 * 360 = 90 degrees.
        canvas.rotate(degree,bounds.centerX(),bounds.centerY());

        image.draw(canvas);

        // Rotating back undoes the turn, so anything drawn on this canvas afterwards is not
        // tilted.
        canvas.rotate(-degree,bounds.centerX(),bounds.centerY());
        if(isVisible()){
            // Each frame requests the next one, which drives the animation; once the drawable is
            // hidden the loop stops.
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int size = this.size;
        // size is a half-width. With center (100,100) and a size of 64 px the image spans
        // (36,36)-(164,164), and it can reach past bounds smaller than that.
        this.bounds.left = bounds.centerX() - size;
        this.bounds.right = bounds.centerX() + size;

        this.bounds.top = bounds.centerY() - size;
        this.bounds.bottom = bounds.centerY() + size;
        image.setBounds(this.bounds);


    }
}

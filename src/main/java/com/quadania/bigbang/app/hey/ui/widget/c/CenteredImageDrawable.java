/*
 * Draws the default image as a square half the length of the shorter side of its bounds, centered
 * in those bounds. Calls to set alpha or a color filter have no effect.
 */
package com.quadania.bigbang.app.hey.ui.widget.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.quadania.bigbang.app.hey.R;

public class CenteredImageDrawable extends Drawable {
    private Drawable image = null;
    private Rect bounds = new Rect();

    public CenteredImageDrawable(Context context){
        image = context.getResources().getDrawable(R.mipmap.default_image);
    }

    @Override
    public void draw(Canvas canvas) {
        // The inner image draws into the rectangle it was given in onBoundsChange, not into this
        // drawable's own bounds.
        image.draw(canvas);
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
        // Example: bounds (0,0)-(200,100) give size 50, so the image gets (75,25)-(125,75). Sizing
        // from the shorter side keeps the image square for any bounds.
        int size = Math.min(bounds.width(), bounds.height())/2;
        this.bounds.left = bounds.left + bounds.width()/2 - size/2;
        this.bounds.right = this.bounds.left + size;

        this.bounds.top = bounds.top + bounds.height()/2 - size/2;
        this.bounds.bottom = this.bounds.top + size;
        image.setBounds(this.bounds);
    }
}

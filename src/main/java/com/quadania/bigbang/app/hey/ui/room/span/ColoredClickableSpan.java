/*
 * Base ClickableSpan that draws its text in the given color, with no underline and no shadow, and
 * leaves onClick to subclasses.
 */
package com.quadania.bigbang.app.hey.ui.room.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan {

    private int defaultColor = android.R.color.black;
    private int textColor;

    public ColoredClickableSpan(int color) {
        textColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The value goes straight to setColor, so it must be a color value, not a resource id.
        ds.setColor(textColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}

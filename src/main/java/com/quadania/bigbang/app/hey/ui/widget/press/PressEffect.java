package com.quadania.bigbang.app.hey.ui.widget.press;

import android.graphics.Canvas;

/**
 * Interface of the pressable view display effect
 */
public interface PressEffect {

    /**
     * Called on each change of isPressed(). The effect reads the new state from the pressable.
     */
    void onPressStateChanged(Pressable pressable);

    int drawBelow(Pressable pressable, Canvas canvas);

    int drawAbove(Pressable pressable, Canvas canvas);

    void onRelease(Pressable pressable);
}

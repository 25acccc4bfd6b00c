/*
 * The view side of a press effect; the pressAttention getter and setter are the property the
 * effect animates by name.
 */
package com.quadania.bigbang.app.hey.ui.widget.press;

public interface Pressable {
    boolean isPressed();

    void setPressAttention(float value);

    float getPressAttention();
}

/*
 * An AppCompatRadioButton subclass that adds no behaviour. Each of its three constructors passes
 * its arguments straight to the matching base constructor.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class BRadio extends AppCompatRadioButton {

    public BRadio(Context context) {
        super(context);
    }

    public BRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

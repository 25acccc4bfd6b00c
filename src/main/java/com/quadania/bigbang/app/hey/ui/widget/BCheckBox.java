/*
 * A checkbox built on AppCompatCheckBox with no added behaviour; its constructors pass straight
 * through, so it works from code or from XML.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class BCheckBox extends AppCompatCheckBox {
    public BCheckBox(Context context) {
        super(context);
    }

    public BCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

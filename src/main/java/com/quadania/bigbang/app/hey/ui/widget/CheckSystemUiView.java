/*
 * A FrameLayout that stores the bottom system-window inset as the navigation height in
 * AccountStore whenever insets reach fitSystemWindows, then keeps the default inset handling.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.image.AccountStore;

public class CheckSystemUiView extends FrameLayout {

    public CheckSystemUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean getFitsSystemWindows() {
        return super.getFitsSystemWindows();
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        AccountStore.getInstance().setNavigationHeight(insets.bottom);
        return super.fitSystemWindows(insets);
    }
}

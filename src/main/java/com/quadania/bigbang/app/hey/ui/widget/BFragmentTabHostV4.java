package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host: each tab shows one support fragment in the content frame.
 */
public class BFragmentTabHostV4 extends FragmentTabHost {

    public BFragmentTabHostV4(Context context) {
        super(context);
    }

    public BFragmentTabHostV4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

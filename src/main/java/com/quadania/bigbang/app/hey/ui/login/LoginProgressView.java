/*
 * Draws a horizontal strip of equal-width segments that shows how far a multi-step flow has got.
 * initSteps rebuilds the segments, and setProgress only toggles the visibility of the children
 * that already exist.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.ui.UiUtils;

public class LoginProgressView extends LinearLayout {

    public LoginProgressView(Context context, AttributeSet attrs){
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.login_progress_view, this);
        setBackgroundColor(getResources().getColor(R.color.v_theme_yellow_yellow_main));
    }

    /**
     * Removes every child, including the views inflated in the constructor, and then adds total
     * segments of width 0, full height and weight 1, so they share the width equally. For example,
     * initSteps(1, 2) gives two halves with only the left one shown.
     */
    public void initSteps(int step, final int total){
        removeAllViews();
        for (int i = 0; i < total; i++) {
            View v = new View(getContext());
            v.setBackgroundColor(UiUtils.resolveThemeColor(getContext(), R.attr.default_black));
            addView(v, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            v.setVisibility(i < step ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Never adds or removes views; it counts whatever children exist, so before any initSteps call
     * it acts on the inflated layout's children.
     */
    public void setProgress(int i){
        final int count = getChildCount();
        for (int j = 0; j < count; j++) {
            getChildAt(j).setVisibility(j < i ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

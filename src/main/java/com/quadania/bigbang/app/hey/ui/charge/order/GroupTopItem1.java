/*
 * One top-rank card variant: inflates order_top_item into this view, then calls initViews so the
 * inherited fields find their children.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quadania.bigbang.app.hey.R;

public class GroupTopItem1 extends OrderGroupView {
    public GroupTopItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_top_item, this);
        initViews();
    }

}

/*
 * Variant using order_top_item3. Inflation comes before initViews, so setData later has views to
 * fill.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quadania.bigbang.app.hey.R;

public class GroupTopItem3 extends OrderGroupView {
    public GroupTopItem3(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_top_item3, this);
        initViews();
    }
}

/*
 * Variant using order_top_item2. initViews must follow the inflate, because the children it looks
 * up exist only afterwards.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quadania.bigbang.app.hey.R;

public class GroupTopItem2 extends OrderGroupView {
    public GroupTopItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_top_item2, this);
        initViews();
    }
}

/*
 * Opens a static screen built from the gift_exchange_activity layout, with the toolbar title set
 * in code. It is started through start and reads no extras.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

public class GiftExchangeActivity extends BaseActivity
{

    public static void start(Context context)
    {
        Intent intent = new Intent(context, GiftExchangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gift_exchange_activity);

        BToolBar toolBar = (BToolBar) this.findViewById(R.id.toolbar);
        // The title is a literal string set here, not taken from a resource.
        toolBar.setTitle("兑换说明");
    }
}

/*
 * Shows the rules for creating a quiz: time slots, the diamonds paid as the prize and the
 * promotion of the creator's room.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

public class ActiveRegularActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActiveRegularActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_rule_activity);
        ((BToolBar) findViewById(R.id.toolbar)).setTitle(getString(R.string.active_regular_title));
        ((TextView) findViewById(R.id.content)).setText(R.string.active_regular_content);
    }
}

/*
 * Shows the rules of the quiz game: how a round runs, relives and how the prize is shared.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

public class ActiveRuleActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActiveRuleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_rule_activity);
        ((BToolBar) findViewById(R.id.toolbar)).setTitle(getString(R.string.active_rule_title));
        ((TextView) findViewById(R.id.content)).setText(R.string.active_rule_content);
    }
}

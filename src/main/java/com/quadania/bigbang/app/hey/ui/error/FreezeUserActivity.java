/*
 * Screen for a frozen user whose toolbar menu icon opens SettingOtherAccountActivity for the
 * BaseInfo passed to start.
 */
package com.quadania.bigbang.app.hey.ui.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.settings.SettingOtherAccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

public class FreezeUserActivity extends BaseActivity {
    public static void start(Context context, BaseInfo user) {
        Intent intent = new Intent(context, FreezeUserActivity.class);
        // getParcelableExtra reads this back, so BaseInfo travels as a Parcelable.
        intent.putExtra("extra", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freeze_user_activity);
        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setPrimaryMenuIcon(R.mipmap.toolsbar_option, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read from the intent on each click rather than kept in a field; a
                // launch without the extra passes null on.
                BaseInfo user = getIntent().getParcelableExtra("extra");
                SettingOtherAccountActivity.start(FreezeUserActivity.this, user);
            }
        });
    }
}

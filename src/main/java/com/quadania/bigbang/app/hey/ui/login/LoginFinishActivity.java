/*
 * Shows step 4 of registration: the registered user's name, heyId and the AppContext token, with
 * next leading on to LoginFillDetailActivity. If AppContext has no user, the screen closes as soon
 * as it is created.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;

public class LoginFinishActivity extends BaseActivity {

    public static void startFinish(Context context) {
        Intent intent = new Intent(context, LoginFinishActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen, then the main screen opens; the later finish call repeats
        // that close.
        super.onBackPressed();
        MainActivity.start(this, false);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_edit_finish_activity);
        LoginProgressView progressView = findViewById(R.id.progress);
        progressView.setProgress(4);

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is started with the button's context before this screen
                // closes.
                LoginFillDetailActivity.start(view.getContext());
                finish();
            }
        });


        UserInfo userInfo = AppContext.getInstance().getUser();
        if (userInfo != null) {
            TextView summaryView = findViewById(R.id.summary);
            summaryView.setText(UiUtils.formatHighlighted(this, R.string.login_finish_summary, UiUtils.resolveThemeColor(this, R.attr.default_black), 1, userInfo.getName()));
            TextView heyIdView = findViewById(R.id.heyid);
            // Appending "" turns the heyId into text for the view.
            heyIdView.setText(userInfo.getHeyId() + "");

            TextView save2 = findViewById(R.id.summary1);
            // The token is passed as the highlighted argument of the tip string.
            save2.setText(UiUtils.formatHighlighted(this, R.string.login_finish_summary_tip, UiUtils.resolveThemeColor(this, R.attr.default_black), 1, AppContext.getInstance().getToken()));
        } else {
            // Without a user nothing is shown, and the screen closes right away.
            finish();
        }
    }
}

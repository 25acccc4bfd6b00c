/*
 * Confirmation screen shown after an appeal is submitted; its only button closes it.
 */
package com.quadania.bigbang.app.hey.ui.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;

public class AppealFinishActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, AppealFinishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appeal_finish_activity);

        // Closing returns to the screen below, since AppealEditActivity has already finished
        // itself.
        View and = findViewById(R.id.next);
        and.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

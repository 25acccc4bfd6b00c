/*
 * Shows an explanatory message with a button that closes the screen. The no-argument start
 * supplies a fixed default text, while the other overload takes a caller's text. onCreate reads
 * that text back from the "extra" key into the summary view.
 */
package com.quadania.bigbang.app.hey.ui.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;

public class PhoneNumberErrorActivity extends BaseActivity {
    public static void start(Context context) {
        start(context, "由于检测到你的手机号码无法收取短信验证码，所以目前无法登录。请尝试更换手机号码或者明天再试。");
    }

    public static void start(Context context, String extra) {
        Intent intent = new Intent(context, PhoneNumberErrorActivity.class);
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }

    /**
     * Returns null when the activity is launched without the extra, which leaves the summary
     * empty.
     */
    private String getSummary() {
        return getIntent().getStringExtra("extra");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_number_error_activity);
        TextView summary = (TextView) findViewById(R.id.summary);
        summary.setText(getSummary());
        View and = findViewById(R.id.next);
        and.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

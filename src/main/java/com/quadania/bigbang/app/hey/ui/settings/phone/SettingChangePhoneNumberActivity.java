/*
 * Lets the user enter a new phone number and hands it on to the SMS verification screen. initViews
 * wires the toolbar: back closes the screen, and confirm hides the keyboard, checks the text with
 * ScreenInfo.isValidPhoneNumber, parses it to a long, then starts
 * SettingValidatePhoneNumberActivity and finishes this one. The old number shown comes from the
 * AppContext token, which the verification presenter overwrites with the new number once the code
 * is accepted. About 300 ms after setup the input takes focus and the soft keyboard opens.
 */
package com.quadania.bigbang.app.hey.ui.settings.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

public class SettingChangePhoneNumberActivity extends BaseActivity {

    /**
     * Assigned in initViews before the delayed focus task and the confirm listener read it.
     */
    private BEditText phoneInput;

    public static void start(final Context context) {
        Intent starter = new Intent(context, SettingChangePhoneNumberActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        BToolBar toolbar = (BToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("更换手机号");
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingChangePhoneNumberActivity.this.finish();
                    }
                }
        );
        toolbar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first so the keyboard does not stay up over the next screen or the toast.
                hideKeyboard();
                if (validateInput()) {
                    String tempS = phoneInput.getText().toString();
                    // If parsing fails, for example on a number too long for a long, tempNumber
                    // stays 0 and 0 is passed on; the verification screen's validateInput then
                    // rejects 0.
                    long tempNumber = 0;
                    try {
                        tempNumber = Long.valueOf(tempS);
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    SettingValidatePhoneNumberActivity.start(SettingChangePhoneNumberActivity.this, tempNumber);

                    // Finishing here keeps only the verification screen of the two on the back
                    // stack.
                    finish();
                } else {
                    ToastUtil.show("请输入新的电话号码");
                }
            }

        });

        // The token holds the phone number: the presenter's verifyCode stores the new number with
        // setToken.
        String phoneNumber = AppContext.getInstance().getToken();
        TextView phoneNumberText = (TextView) findViewById(R.id.user_phone_number);
        phoneNumberText.setText("旧手机号 " + phoneNumber);

        phoneInput = (BEditText) findViewById(R.id.new_phone_number);
        phoneInput.setHint("请输入未注册的手机号码");
        phoneInput.setSingleLine(true);
        phoneInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // The 300 ms delay lets the window attach before focus is requested, since showSoftInput
        // acts on the focused view.
        phoneInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneInput.setFocusable(true);
                phoneInput.setFocusableInTouchMode(true);
                phoneInput.requestFocus();
                showSoftKeyboard();
            }
        }, 300);
    }

    /**
     * True only when ScreenInfo accepts the text; empty text goes through the same check.
     */
    private boolean validateInput() {
        return ScreenInfo.isValidPhoneNumber(phoneInput.getText().toString());
    }

    private void showSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(phoneInput, 0);
    }

    /**
     * Uses the window token of the view that currently has focus; with no focused view nothing is
     * hidden.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        View focus = getCurrentFocus();
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_phone_change_activity);
        initViews();
    }
}

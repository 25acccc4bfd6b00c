/*
 * Builds the account settings screen, with rows for the HeyHey ID, the phone number and the login
 * password, and hosts a ThirdBindFragment in third_bind_container. The rows read AppContext every
 * time initWindow runs, which is in onCreate and again in onResume, so changes made on the
 * password or phone screens show when the user comes back. To change the phone number the user
 * must have a login password set. The password dialog hands the typed text to the
 * LoginCheckPresenter, and onLoginVerified opens the phone-change screen. Every activity result is
 * also passed on to the bind fragment.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.settings.LoginCheckContracts.LoginCheckPresenterContract;
import com.quadania.bigbang.app.hey.ui.settings.LoginCheckContracts.LoginCheckViewContract;
import com.quadania.bigbang.app.hey.ui.settings.bind.ThirdBindFragment;
import com.quadania.bigbang.app.hey.ui.settings.password.SettingChangePasswordActivity;
import com.quadania.bigbang.app.hey.ui.settings.password.SettingValidatePasswordActivity;
import com.quadania.bigbang.app.hey.ui.settings.phone.SettingChangePhoneNumberActivity;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.base.core.util.ToastUtil;

public class SettingsAccountActivity extends BaseActivity<LoginCheckPresenterContract> implements LoginCheckViewContract {
    /**
     * Held so onActivityResult can forward results to it; onCreate reuses the fragment the manager
     * restored, if any, before creating a new one.
     */
    private ThirdBindFragment thirdBindFragment;

    /**
     * No extras are passed; the screen reads all it shows from AppContext.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsAccountActivity.class);
        context.startActivity(starter);
    }

    /**
     * Fills the three rows and sets their click handlers from the current AppContext values.
     * Because setOnClickListener keeps only one listener, each run replaces the handlers rather
     * than adding more. The status is read once here and captured by both listeners, so a new
     * status takes effect only on the next run.
     */
    private void initWindow() {
        // 1 means a login password has been set
        int status = AppContext.getInstance().getStatus();
        SettingItem mSettingHeyID = (SettingItem) findViewById(R.id.heyid);
        mSettingHeyID.setTitle("HeyHey ID");
        // String concatenation turns the value into text, whatever its type.
        mSettingHeyID.setContent("" + AppContext.getInstance().getUser().getHeyId());

        SettingItem mPhone = (SettingItem) findViewById(R.id.phone);
        mPhone.setTitle("更换手机号");
        mPhone.setContent("" + AppContext.getInstance().getToken());
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone can be changed only when a login password is set (status 1); any other
                // status shows a toast asking the user to set one first.
                if (status == 1) {
                    DialogUtils.showPasswordDialog(SettingsAccountActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // the dialog hands the entered password over as the view's tag
                            Object tag = v.getTag();
                            // A null tag means no password was handed over, so nothing is sent to
                            // the presenter.
                            if (tag != null) {
                                String password = (String) tag;
                                // The token is parsed as the numeric account; Long.valueOf throws
                                // NumberFormatException if it is not a decimal long.
                                long account = Long.valueOf(AppContext.getInstance().getToken());
                                // The presenter answers through this activity's view contract; on
                                // success it calls onLoginVerified.
                                presenter.verifyLogin(account, password);
                            }
                        }
                    });
                } else {
                    ToastUtil.show("请先设置登录密码");
                }
            }
        });

        SettingItem mPassword = (SettingItem) findViewById(R.id.set_password);
        mPassword.setTitle("登录密码");
        // Only status 1 counts as set; every other value, including 0, shows the not-set text.
        if (status == 1) {
            mPassword.setContent("已设置");
        } else {
            mPassword.setContent("未设置");
        }
        mPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a password already set, the row opens the change-password screen; otherwise
                // it opens the validate-password screen.
                if (status == 1) {
                    SettingChangePasswordActivity.start(SettingsAccountActivity.this);
                } else {
                    SettingValidatePasswordActivity.start(SettingsAccountActivity.this);
                }
            }
        });
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment, whatever its request code, after the
        // activity's own handling.
        if (thirdBindFragment != null) {
            thirdBindFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_account_activity);
        // The presenter must exist before initWindow, because the password dialog's handler calls
        // presenter.verifyLogin.
        setPresenter(new LoginCheckPresenter(this));

        // After a configuration change the manager returns the restored fragment. A new one is
        // added only when none exists, so the container never holds two.
        thirdBindFragment = (ThirdBindFragment) getSupportFragmentManager().findFragmentById(R.id.third_bind_container);
        if (thirdBindFragment == null) {
            thirdBindFragment = new ThirdBindFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.third_bind_container, thirdBindFragment);
            transaction.commit();
        }
        // onResume follows onCreate, so on first start the rows are filled twice; that is
        // harmless, because each run overwrites the same views.
        initWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the screen, but the superclass is still called and its return
        // value is used.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rows so a password set or changed on another screen updates both the row
        // text and the click behaviour.
        initWindow();
    }


    @Override
    public void onLoginVerified() {
        // Reached only after the presenter has confirmed the entered password.
        SettingChangePhoneNumberActivity.start(this);
    }
}

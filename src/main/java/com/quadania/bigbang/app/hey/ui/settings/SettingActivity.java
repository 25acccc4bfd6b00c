/*
 * Builds the settings root and wires each row. Account, feedback and help open other screens, and
 * the game account list is a fragment. Two switch rows talk to the presenter. The stranger talk
 * switch saves through saveTalkConfig and gets its state from onTalkConfigSaved, guarded by the
 * talkListening flag. The notification detail switch sends a parcel copy of the cached user
 * through updateUserInfo, and it is bound again from the cached user after either outcome. Logout
 * asks for confirmation first, and canExit closes the screen.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.CompoundButton;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.api.BaseApiClient;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.GameBindFragment;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.base.core.util.ToastUtil;

/**
 * The settings root: account and security, the game accounts, the stranger talk switch, the
 * notification detail switch (saved on the user), feedback, help and logout.
 */
public class SettingActivity extends BaseActivity<MultiSettingsContracts.MultiSettingsPresenterContract>
        implements MultiSettingsContracts.MultiSettingsViewContract {
    private SettingItem talkItem;
    private SettingItem notificationItem;
    // The switch reports user changes only; set while the loaded state is shown.
    private boolean talkListening = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        setPresenter(new MultiSettingsPresenter(this));
        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.setting_title));

        findViewById(R.id.setting_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsAccountActivity.start(SettingActivity.this);
            }
        });
        // The fragment manager restores its fragments when the activity is recreated, so the game
        // bind fragment is added only on a fresh start; adding it again would put a second copy in
        // the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.game_bind_container, new GameBindFragment())
                    .commit();
        }
        talkItem = (SettingItem) findViewById(R.id.setting_talk);
        // Setting the listener also turns the row into a switch row. Toggles made before
        // onTalkConfigSaved first runs are not saved, because talkListening starts false.
        talkItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (talkListening) {
                    // Each user toggle sends the new state together with the current user's uid.
                    presenter.saveTalkConfig(AppContext.getInstance().getUser().getUid(), isChecked);
                }
            }
        });
        notificationItem = (SettingItem) findViewById(R.id.setting_notification_detail);
        // Shows the stored notification flag before the user can touch the switch.
        bindNotificationDetail();
        findViewById(R.id.setting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFeedBackActivity.start(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page opens with a fixed title, so the web view keeps that title rather
                // than taking the page's own.
                WebViewActivity.start(SettingActivity.this, getString(R.string.setting_help_title), BaseApiClient.helpUrl);
            }
        });
        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only from the dialog's confirm listener.
                DialogUtils.showConfirmDialog(SettingActivity.this, getString(R.string.setting_logout_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onLogout(0);
                    }
                });
            }
        });

        // Asks for the stored talk setting; until it has been shown, the talk switch saves
        // nothing.
        presenter.loadTalkConfig(AppContext.getInstance().getUser().getUid());
    }

    /**
     * Shows the stored flag; a user change saves a copy of the user with the new flag, and the
     * cached user changes once the server has taken it.
     */
    private void bindNotificationDetail() {
        // The listener is removed first, so showing the stored flag does not count as a user
        // change and send an update.
        notificationItem.setOnCheckedChangeListener(null);
        notificationItem.setChecked(AppContext.getInstance().getUser().isShowNotificationDetail());
        notificationItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new flag is set on a parcel copy built through UserInfo.CREATOR, and only
                // that copy goes to the presenter.
                Parcel parcel = Parcel.obtain();
                try {
                    AppContext.getInstance().getUser().writeToParcel(parcel, 0);
                    // Rewinds so that the read starts at the first field written.
                    parcel.setDataPosition(0);
                    UserInfo info = UserInfo.CREATOR.createFromParcel(parcel);
                    info.setShowNotificationDetail(isChecked);
                    presenter.updateUserInfo(info);
                } finally {
                    // Recycled in finally, even when building the copy or the update call throws.
                    parcel.recycle();
                }
            }
        });
    }

    @Override
    public void onTalkConfigSaved(boolean enable) {
        hideLoading();
        // setChecked fires the switch listener. Lowering the flag around it keeps this shown state
        // from being saved again, and raising it afterwards lets later user toggles through. The
        // first call here is what turns saving on at all.
        talkListening = false;
        talkItem.setChecked(enable);
        talkListening = true;
    }

    @Override
    public void showError(String message) {
        hideLoading();
        ToastUtil.show(message);
    }

    @Override
    public void onUpdateSuccess() {
        hideLoading();
        // Binding again shows whatever flag the cached user holds now.
        bindNotificationDetail();
    }

    @Override
    public void showUpdateError(ProgressListener listener) {
        hideLoading();
        ToastUtil.show(listener.getMessage());
        // Binding again sets the switch back to the cached user's flag, which undoes the toggle
        // the user made.
        bindNotificationDetail();
    }

    /**
     * Called once logout has cleared the user; the settings screen closes.
     */
    @Override
    public boolean canExit() {
        finish();
        return true;
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}

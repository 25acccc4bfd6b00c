/*
 * Shows relation actions on another user, who is passed in as a parcelable extra. The screen asks
 * the presenter for the relation when it starts. Every success callback hands back a relation
 * type, and showRelationType turns it into which rows show and what the blacklist switch holds.
 * Every failure callback shows the reason and loads the relation again. The blacklist switch is
 * guarded by blackListening, so only user toggles reach the presenter.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.FriendStatus;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.base.core.util.ToastUtil;

/**
 * Settings for another user: unfollow, remove from fans, the blacklist switch and report.
 * The rows follow the relation loaded for that user.
 */
public class SettingOtherAccountActivity extends BaseActivity<RelationContracts.RelationPresenterContract>
        implements RelationContracts.RelationViewContract {
    private BaseInfo user;
    private SettingItem unfollowItem;
    private SettingItem removeFansItem;
    private SettingItem blackItem;
    // The blacklist switch reports user changes only; off while a loaded state is shown.
    private boolean blackListening = false;

    /**
     * The target user travels under the "extra" key and is read back in onCreate.
     */
    public static void start(Context context, BaseInfo user) {
        Intent intent = new Intent(context, SettingOtherAccountActivity.class);
        intent.putExtra("extra", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_other_account_activity);
        user = getIntent().getParcelableExtra("extra");
        // Without a user there is no uid for any action, so the screen closes before the presenter
        // or any listener is set up. The return keeps the rest of onCreate from running.
        if (user == null) {
            finish();
            return;
        }
        setPresenter(new RelationSettingsPresenter(this));
        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.other_account_title));

        unfollowItem = (SettingItem) findViewById(R.id.other_account_unfollow);
        unfollowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelAttend(user.getUid());
            }
        });
        removeFansItem = (SettingItem) findViewById(R.id.other_account_remove_fans);
        removeFansItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelFans(user.getUid());
            }
        });
        blackItem = (SettingItem) findViewById(R.id.other_account_black);
        // Setting the listener makes this a switch row. blackListening stays false until the first
        // relation is shown, so earlier toggles are dropped.
        blackItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!blackListening) {
                    return;
                }
                // The new switch state picks the call: on adds the user to the blacklist, off
                // removes them.
                if (isChecked) {
                    presenter.addBlacklist(user.getUid());
                } else {
                    presenter.removeBlacklist(user.getUid());
                }
            }
        });
        findViewById(R.id.other_account_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen gets the whole user, not just the uid.
                SettingsReportActivity.start(SettingOtherAccountActivity.this, user);
            }
        });
        // This load is what first sets the rows and turns on the blacklist switch.
        presenter.loadRelation(user.getUid());
    }

    @Override
    public void showRelationType(int type) {
        hideLoading();
        // FriendStatus reads the relation type. Each row shows only while its relation holds, so
        // the unfollow row is hidden for a user who is not followed.
        FriendStatus status = new FriendStatus(type);
        unfollowItem.setVisibility(status.isFollow() ? View.VISIBLE : View.GONE);
        removeFansItem.setVisibility(status.isFans() ? View.VISIBLE : View.GONE);
        // setChecked fires the switch listener; lowering the flag around it keeps the shown state
        // from adding or removing the blacklist again.
        blackListening = false;
        blackItem.setChecked(status.isInBlackList());
        blackListening = true;
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        ToastUtil.show(message);
    }

    /**
     * All five failure callbacks share this path.
     */
    private void onFailed(String reason) {
        ToastUtil.show(reason);
        // the shown rows go back to the user's stored relation
        presenter.loadRelation(user.getUid());
    }

    @Override
    public void onAttendFailed(String reason) {
        onFailed(reason);
    }

    @Override
    public void onCancelAttendFailed(String reason) {
        onFailed(reason);
    }

    @Override
    public void onCancelFansFailed(String reason) {
        onFailed(reason);
    }

    @Override
    public void onAddBlacklistFailed(String reason) {
        onFailed(reason);
    }

    @Override
    public void onRemoveBlacklistFailed(String reason) {
        onFailed(reason);
    }

    @Override
    public void onAttendSucceeded(int result) {
        // Each success carries the new relation type, so the rows are redrawn from that type
        // rather than from the action that was taken.
        showRelationType(result);
    }

    @Override
    public void onCancelAttendSucceeded(int result) {
        showRelationType(result);
    }

    @Override
    public void onCancelFansSucceeded(int result) {
        showRelationType(result);
    }

    @Override
    public void onAddBlacklistSucceeded(int result) {
        showRelationType(result);
    }

    @Override
    public void onRemoveBlacklistSucceeded(int result) {
        showRelationType(result);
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

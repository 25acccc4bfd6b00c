/*
 * Lets the user write a complaint about a person or a room and submit it through the
 * ReportPresenter. The target arrives as a Parcelable "extra" from one of the two start overloads.
 * It is read twice: in onCreate to put its name into the toolbar title, and again on confirm to
 * choose the presenter call. A BaseInfo is reported by uid through reportAbuse, and a RoomInfo by
 * owner uid and room id through reportWithDetail. onReportSuccess then shows a toast and closes
 * the screen.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;
import com.quadania.bigbang.app.hey.ui.settings.ReportContracts.ReportPresenterContract;
import com.quadania.bigbang.app.hey.ui.settings.ReportContracts.ReportViewContract;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;

public class SettingsReportActivity extends BaseActivity<ReportPresenterContract> implements View.OnClickListener, ReportViewContract {
    private TextCounterEditor contentEditor = null;

    /**
     * Both overloads store different Parcelable types under the same key; later instanceof checks
     * on that extra decide the title and the presenter call.
     */
    public static void start(Context context, BaseInfo info) {
        Intent intent = new Intent(context, SettingsReportActivity.class);
        intent.putExtra("extra", info);
        context.startActivity(intent);
    }

    public static void start(Context context, RoomInfo info) {
        Intent intent = new Intent(context, SettingsReportActivity.class);
        intent.putExtra("extra", info);
        context.startActivity(intent);
    }

    @Override
    public void onReportSuccess() {
        ToastUtil.show(R.string.setting_complain_succ);
        finish();
    }

    /**
     * Shows whatever message the presenter passes as a toast; the screen stays open.
     */
    @Override
    public void deleteComment(String message) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The checks run in order: network, then empty text, then the extra's type. An
                // extra that is neither BaseInfo nor RoomInfo submits nothing.
                if (!NetworkInfo2.isConnected()) {
                    ToastUtil.show(R.string.bad_net_info);
                } else {
                    if (TextUtils.isEmpty(contentEditor.getText())) {
                        ToastUtil.show(R.string.setting_complain_empty);
                    } else {
                        Parcelable obj = getIntent().getParcelableExtra("extra");
                        if (obj instanceof BaseInfo) {
                            BaseInfo info = (BaseInfo) obj;
                            presenter.reportAbuse(info.getUid(), contentEditor.getText().toString());
                        } else if (obj instanceof RoomInfo) {
                            // For a RoomInfo extra, the room owner's uid and the room id are
                            // reported.
                            RoomInfo info = (RoomInfo) obj;
                            presenter.reportWithDetail(info.getOwner().getUid(), info.getRoomId(), contentEditor.getText().toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the feedback layout, so the editor and the confirm button have the same ids as on
        // the feedback screen.
        setContentView(R.layout.settings_feedback_activity);

        BToolBar mToolBar = (BToolBar) findViewById(R.id.toolbar);

        Parcelable obj = getIntent().getParcelableExtra("extra");
        String name = "";
        // The title name is chosen by the extra's type, and anything other than BaseInfo or
        // RoomInfo is cast to DynamicComment. Callers must therefore pass one of these three
        // types.
        if (obj instanceof BaseInfo) {
            name = ((BaseInfo) obj).getName();
        } else if (obj instanceof RoomInfo) {
            name = ((RoomInfo) obj).getName();
        } else {
            name = ((DynamicComment) obj).getDisplayName();
        }
        // The name fills the placeholder in the complaint title string.
        mToolBar.setTitle(getString(R.string.setting_complain_title, name));

        contentEditor = (TextCounterEditor) findViewById(R.id.sign_edit);

        contentEditor.setCounterEnabled(true);
        // The editor is set up exactly as on the feedback screen, including its hint and the 400
        // limit.
        contentEditor.setHint(R.string.setting_feedback_hint);
        contentEditor.setLenthLimit(400);
        contentEditor.setMinLines(10);
        contentEditor.setEditsetGravity(Gravity.TOP);

        setPresenter(new ReportPresenter(this));
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Always returns true, so menu events never reach the superclass.
        return true;
    }
}

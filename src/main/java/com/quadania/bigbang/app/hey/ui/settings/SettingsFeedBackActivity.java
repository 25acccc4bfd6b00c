/*
 * Collects free-text feedback in a counting editor and submits it through the SuggestPresenter
 * when the confirm button is tapped. A tap sends nothing unless the device is connected and the
 * text is non-empty. On success the presenter calls onSuggestionSent, which shows a toast and
 * closes the screen.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.settings.SuggestContracts.SuggestPresenterContract;
import com.quadania.bigbang.app.hey.ui.settings.SuggestContracts.SuggestViewContract;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;

public class SettingsFeedBackActivity extends BaseActivity<SuggestPresenterContract> implements View.OnClickListener, SuggestViewContract {
    private TextCounterEditor contentEditor = null;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsFeedBackActivity.class);
        context.startActivity(starter);
    }

    /**
     * Called by the presenter once the suggestion was accepted; finishing returns the user to the
     * previous screen.
     */
    @Override
    public void onSuggestionSent() {
        ToastUtil.show(R.string.setting_feedback_succ);
        finish();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The network is checked first, so an offline user sees the bad-network toast even
                // when the text is empty.
                if (!NetworkInfo2.isConnected()) {
                    ToastUtil.show(R.string.bad_net_info);
                } else {
                    if (TextUtils.isEmpty(contentEditor.getText())) {
                        ToastUtil.show(R.string.setting_feedback_empty);
                    } else {
                        presenter.submitSuggestion(contentEditor.getText());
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

        setContentView(R.layout.settings_feedback_activity);

        contentEditor = (TextCounterEditor) findViewById(R.id.sign_edit);

        contentEditor.setCounterEnabled(true);
        contentEditor.setHint(R.string.setting_feedback_hint);
        // The limit is 400, shown by the counter enabled above. Top gravity keeps the text at the
        // top of the ten-line box.
        contentEditor.setLenthLimit(400);
        contentEditor.setMinLines(10);
        contentEditor.setEditsetGravity(Gravity.TOP);

        // The presenter is created before the confirm listener is attached, so a tap never finds a
        // null presenter.
        setPresenter(new SuggestPresenter(this));
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Always returns true, so every menu event is consumed here and never reaches the
        // superclass.
        return true;
    }
}

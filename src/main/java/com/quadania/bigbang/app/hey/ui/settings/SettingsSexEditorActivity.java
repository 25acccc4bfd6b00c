/*
 * Lets the user choose a sex from two radio buttons, preselected from the current user. Tapping
 * the toolbar confirm icon returns the choice as an int "extra" for the caller to apply.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;

public class SettingsSexEditorActivity extends BaseActivity {
    private RadioGroup sexGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_update_sex_activity);
        BToolBar mToolBar = (BToolBar) findViewById(R.id.toolbar);

        mToolBar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, the tap only shows a toast and the screen stays open.
                if (!NetworkInfo2.isConnected()) {
                    ToastUtil.show(R.string.bad_net_info);
                } else {
                    Intent i = new Intent();
                    int id = sexGroup.getCheckedRadioButtonId();
                    // 0 = girl, 1 = boy, -1 = nothing selected
                    i.putExtra("extra", id == R.id.sex_girl ? 0 : id == R.id.sex_boy ? 1 : -1);
                    // -1 is not blocked: confirming with nothing checked still returns RESULT_OK
                    // with -1.
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });

        // The confirm listener reads sexGroup only when tapped, and by then this assignment has
        // run.
        sexGroup = (RadioGroup) findViewById(R.id.sex_group);

        int sex = AppContext.getInstance().getUser().getSex();
        // Any stored value other than 0 or 1 leaves both buttons unchecked, so confirming without
        // a change returns -1.
        if (sex == 0) {
            sexGroup.check(R.id.sex_girl);
        } else if (sex == 1) {
            sexGroup.check(R.id.sex_boy);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Always returns true, consuming every menu event.
        return true;
    }
}

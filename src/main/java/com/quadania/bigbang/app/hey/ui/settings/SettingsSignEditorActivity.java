/*
 * Edits the user's signature in a counting editor limited to 100, prefilled from the current user.
 * Tapping the toolbar confirm icon returns the text as the "extra" of a RESULT_OK result for the
 * caller to save. Leaving any other way sets no result.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;

public class SettingsSignEditorActivity extends BaseActivity {
    private TextCounterEditor signEditor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_update_sign_activity);
        BToolBar mToolBar = (BToolBar) findViewById(R.id.toolbar);

        mToolBar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetworkInfo2.isConnected()) {
                    ToastUtil.show(R.string.bad_net_info);
                } else {
                    Intent i = new Intent();
                    // Empty text is returned as well; apart from the editor limit, this screen
                    // checks nothing.
                    i.putExtra("extra", signEditor.getText());
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });

        // The confirm listener reads signEditor only when tapped, and by then this assignment has
        // run.
        signEditor = (TextCounterEditor) findViewById(R.id.sign_edit);
        signEditor.setLenthLimit(100);
        // The editor is prefilled only when a signature exists, so an empty one leaves the hint
        // visible.
        if (!TextUtils.isEmpty(AppContext.getInstance().getUser().getSign())) {
            signEditor.setText(AppContext.getInstance().getUser().getSign());
        }
        signEditor.setCounterEnabled(true);
        signEditor.setHint(R.string.login_edit_activity_sign_hint);
    }
}

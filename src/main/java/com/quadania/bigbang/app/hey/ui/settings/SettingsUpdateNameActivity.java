/*
 * Screen for editing the user's name. It prefills the editor with the current name. When the
 * toolbar confirm icon is tapped, it returns the new name to the caller as the "extra" string in
 * the result intent.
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
import com.quadania.bigbang.app.hey.ui.widget.UserNameEditor;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;

public class SettingsUpdateNameActivity extends BaseActivity {
    private UserNameEditor nameEditor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_update_name_activity);
        BToolBar toolbar = (BToolBar)findViewById(R.id.toolbar);
        toolbar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so offline taps show a notice and never validate
                // or return the name.
                if (!NetworkInfo2.isAvailable()) {
                    ToastUtil.show(R.string.bad_net_info);
                    return;
                }
                // An empty name keeps the screen open with an error toast. Nothing is trimmed, so
                // whitespace-only text passes.
                if (TextUtils.isEmpty(nameEditor.getText())) {
                    ToastUtil.show(R.string.username_invalid);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra", nameEditor.getText());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The editor is looked up after the click listener is set. This works because the listener
        // only reads it on a later tap.
        nameEditor = (UserNameEditor)findViewById(R.id.user_name_edit);
        nameEditor.setText(AppContext.getInstance().getUser().getName());
        nameEditor.setEditable(true);
    }
}

/*
 * Edits a room password and returns it to the starting activity as a result. start() launches the
 * screen for result with the current password in the "data" extra. onCreate reuses the
 * name-setting layout and configures the editor for short single-line input. The confirm icon
 * returns a non-empty password under "data" with RESULT_OK, while an empty one only raises a
 * toast.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.ui.UiUtils;

public class RoomPasswordSettingActivity extends BaseActivity
{
    /**
     * Password received through start(); it is used only to prefill the editor.
     */
    private String initialPassword;

    /**
     * The requestCode given here comes back in the caller's onActivityResult, where the new
     * password is read from the "data" extra.
     */
    public static void start(Activity activity, String password, int requestCode)
    {
        Intent intent = new Intent(activity, RoomPasswordSettingActivity.class);
        intent.putExtra("data", password);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Shares its layout with the room name screen, so both rely on the same edit and toolbar
        // view ids.
        setContentView(R.layout.room_setting_name_activity);
        initialPassword = getIntent().getStringExtra("data");

        final TextCounterEditor editor = (TextCounterEditor) findViewById(R.id.edit);
        editor.setText(initialPassword);
        Drawable drawable = UiUtils.resolveThemeDrawable(this, R.attr.color_list_bg_light);
        editor.get().setBackgroundDrawable(drawable);
        editor.setCounterEnabled(true);
        editor.setHint(R.string.room_modify_password_hint);
        editor.setLines(1);
        // A password is held to 6 characters, against 10 for a room name.
        editor.setLenthLimit(6);
        editor.setEditsetGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editor.get().setImeOptions(16);
        // numeric password input
        editor.get().setInputType(146);
        editor.get().setSingleLine(true);

        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.room_modify_password_title);
        toolBar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        toolBar.setPrimaryMenuIcon(R.mipmap.titlebar_confirm, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String password = editor.getText();

                // Null and zero-length text both count as empty, so the caller never receives an
                // empty password.
                if (TextUtils.isEmpty(password))
                {
                    ToastUtil.show(R.string.room_modify_password_null);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("data", password);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}

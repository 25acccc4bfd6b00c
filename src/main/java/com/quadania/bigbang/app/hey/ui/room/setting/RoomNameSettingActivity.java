/*
 * Edits a room name in a single-line counter editor and hands it back to the caller as an activity
 * result. The starting name comes from the string extra "data". Confirming a non-empty text sets
 * RESULT_OK with the new name under the same "data" key and finishes. An empty text only shows a
 * toast. The back icon finishes with no result set.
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

public class RoomNameSettingActivity extends BaseActivity
{
    /**
     * Name passed in under the "data" extra; it only seeds the editor and is never compared with
     * the edited text.
     */
    private String initialName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_setting_name_activity);
        initialName = getIntent().getStringExtra("data");

        final TextCounterEditor editor = (TextCounterEditor) findViewById(R.id.edit);
        editor.setText(initialName);
        Drawable drawable = UiUtils.resolveThemeDrawable(this, R.attr.color_list_bg_light);
        editor.get().setBackgroundDrawable(drawable);
        editor.setCounterEnabled(true);
        editor.setHint(R.string.room_modify_room_name_hint);
        editor.setLines(1);
        // The limit of 10 applies to the room name; the password screen uses 6 and the topic
        // screen 12 with the same editor type.
        editor.setLenthLimit(10);
        editor.setEditsetGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.room_modify_room_name_title);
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
                String name = editor.getText();

                // TextUtils.isEmpty treats both null and zero-length text as empty, so neither can
                // be returned to the caller.
                if (TextUtils.isEmpty(name))
                {
                    ToastUtil.show(R.string.room_modify_room_name_null);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("data", name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}

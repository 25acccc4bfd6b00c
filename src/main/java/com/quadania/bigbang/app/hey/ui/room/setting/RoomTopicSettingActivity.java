/*
 * Edits a room topic and returns it to the caller as an activity result. start() opens the screen
 * for result with the current topic in the "data" extra. The editor is prefilled with that topic
 * and limited to 12 characters on one line. The confirm icon sends the edited text back under
 * "data" with RESULT_OK, and the back icon finishes with no result.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.ui.UiUtils;

public class RoomTopicSettingActivity extends BaseActivity
{
    /**
     * Topic received through start(); it is used only to prefill the editor.
     */
    private String initialTopic;

    public static void start(Activity activity, String topic, int requestCode)
    {
        Intent intent = new Intent(activity, RoomTopicSettingActivity.class);
        intent.putExtra("data", topic);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses its own topic layout, whereas the name and password screens share one.
        setContentView(R.layout.room_setting_topic_activity);
        initialTopic = getIntent().getStringExtra("data");

        final TextCounterEditor editor = (TextCounterEditor) findViewById(R.id.edit);
        editor.setText(initialTopic);
        Drawable drawable = UiUtils.resolveThemeDrawable(this, R.attr.color_list_bg_light);
        editor.get().setBackgroundDrawable(drawable);
        editor.setCounterEnabled(true);
        editor.setHint(R.string.room_modify_topic_hint);
        editor.setLines(1);
        editor.setLenthLimit(12);
        editor.setEditsetGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.room_modify_topic_title);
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
                // There is no emptiness check here, so an empty topic is returned as it is,
                // whereas the name and password screens reject empty text with a toast.
                String topic = editor.getText();

                Intent intent = new Intent();
                intent.putExtra("data", topic);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}

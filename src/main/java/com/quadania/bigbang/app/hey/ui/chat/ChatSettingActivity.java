package com.quadania.bigbang.app.hey.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.ConversationHolder;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.Conversation;
import com.quadania.bigbang.app.hey.ui.settings.SettingsReportActivity;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

public class ChatSettingActivity extends BaseActivity<ChatContract2.Presenter> implements ChatContract2.View2 {
    private BaseInfo user;
    private String roomId;

    private void bindClicks() {
        findViewById(R.id.clear_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
            }
        });

        findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsReportActivity.start(ChatSettingActivity.this, user);
            }
        });
    }

    private void confirmClearHistory() {
        DialogUtils.showClearHistoryDialog(this, user.getName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(roomId)) {
                    presenter.clearHistory(roomId);
                }
            }
        });
    }

    @Override
    public void onHistoryCleared(Conversation conversation) {
        dismissLoadingDialog();
        if (conversation != null) {
            EventBus.getInstance().publish(new ConversationHolder(conversation));
        } else {
            ToastUtil.show("清空失败");
        }
        finish();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getString(R.string.chat_delete_history_progress_tip));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_setting_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_setting_details);
        user = getIntent().getParcelableExtra("extra_user");
        roomId = getIntent().getStringExtra("extra_room_id");
        setPresenter(new ChatPresenter(this));

        bindClicks();
    }
}

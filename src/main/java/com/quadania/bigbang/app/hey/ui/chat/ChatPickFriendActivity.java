package com.quadania.bigbang.app.hey.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;

public class ChatPickFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_pick_friend_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_pick_friend);
    }
}

package com.quadania.bigbang.app.hey.ui.chat;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.chat.Conversation;

/**
 * Groups the view and presenter interfaces for showing one conversation.
 */
public class ChatContract2 {

    interface View2 extends LoadingView{

        void showConversation(Conversation conversation);
    }

    interface Presenter extends Releasable{
        void loadConversation(String conversationId);
    }
}

package com.quadania.bigbang.app.hey.ui.chat;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.chat.Conversation;

/**
 * Groups the view and presenter interfaces for clearing the history of one conversation.
 */
public class ChatContract2 {

    interface View2 extends LoadingView{

        void onHistoryCleared(Conversation conversation);
    }

    interface Presenter extends Releasable{
        void clearHistory(String conversationId);
    }
}

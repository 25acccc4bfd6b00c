/*
 * Pairs the chat list view, which shows a first batch of ChatInteraction items and then appends
 * older batches, with the presenter that loads them for a peer id.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;

import java.util.List;

public class ChatInteractionContract {

    interface ChatView extends LoadingView {


        void showChats(List<ChatInteraction> list);

        void showMoreChats(List<ChatInteraction> list);
    }

    interface ChatPresenter extends Releasable {

        void loadChats(String toId);

        void loadChatsBefore(String toId, int id);
    }
}

package com.quadania.bigbang.app.hey.ui.chat;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.model.chat.Conversation;

public class ChatPresenter extends BasePresenter<ChatContract2.View2> implements ChatContract2.Presenter {

    public ChatPresenter(ChatContract2.View2 view) {
        super(view);
    }

    @Override
    public void loadConversation(final String conversationId) {
        view.showLoading();
        f.a_2.b(conversationId)
                .b(f.g.d_2.c())
                .c(new f.c.e_2<String, Conversation>() {
                    @Override
                    public Conversation a(String conversationId) {
                        return ChatManager.getInstance().getConversationById(conversationId);
                    }
                }).a(f.a.b.a_2.a())
                .a(new f.c.b_2<Conversation>() {
                    @Override
                    public void a(Conversation conversation) {
                        view.showConversation(conversation);
                    }
                }, new f.c.b_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        view.hideLoading();
                    }
                });
    }
}

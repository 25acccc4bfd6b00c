/*
 * Looks up a conversation by id on a background thread and reports it to the view on the main
 * thread. A loading indicator is shown while the lookup runs.
 */
package com.quadania.bigbang.app.hey.ui.chat;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.model.chat.Conversation;

public class ChatPresenter extends BasePresenter<ChatContract2.View2> implements ChatContract2.Presenter {

    public ChatPresenter(ChatContract2.View2 view) {
        super(view);
    }

    @Override
    public void clearHistory(final String conversationId) {
        // showLoading is called before the work starts. In this class, hideLoading is called only
        // from the error callback.
        view.showLoading();
        rx.Observable.just(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<String, Conversation>() {
                    @Override
                    public Conversation call(String conversationId) {
                        // The lookup runs on the io scheduler. Whatever it returns is passed
                        // unchanged to onHistoryCleared.
                        return ChatManager.getInstance().getConversationById(conversationId);
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Conversation>() {
                    @Override
                    public void call(Conversation conversation) {
                        view.onHistoryCleared(conversation);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();
                    }
                });
    }
}

/*
 * Loads chat history off the main thread and hands it to the contract's view. Each method wraps
 * the peer id in a one-item Observable and fetches from the ChatManager singleton on the io
 * scheduler. It then switches to the main thread before touching the view: loadChats feeds
 * showChats, and loadChatsBefore feeds showMoreChats.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

public class ChatPresenterImpl extends BasePresenter<ChatInteractionContract.ChatView> implements ChatInteractionContract.ChatPresenter {

    public ChatPresenterImpl(ChatInteractionContract.ChatView view) {
        super(view);
    }


    @Override
    public void loadChats(String toId) {
        // subscribeOn(io) makes the map below, and so getHistory, run on a background thread;
        // observeOn(mainThread) then moves delivery back so showChats runs on the UI thread.
        Observable.just(toId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<ChatInteraction>>() {
                    @Override
                    public List<ChatInteraction> call(String toId) {
                        return ChatManager.getInstance().getHistory(toId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ChatInteraction>>() {
                    @Override
                    public void call(List<ChatInteraction> chatInteractions) {
                        // A null result is skipped, so the view keeps whatever it showed before.
                        if (chatInteractions != null) {
                            view.showChats(chatInteractions);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Supplying an error action keeps RxJava from raising
                    // OnErrorNotImplementedException; failures end here without any view call.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void loadChatsBefore(String toId, final int offset) {
        // Same thread hops as loadChats, but the captured offset is passed to getInteractions and
        // results go to showMoreChats.
        Observable.just(toId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<ChatInteraction>>() {
                    @Override
                    public List<ChatInteraction> call(String toId) {
                        return ChatManager.getInstance().getInteractions(toId, offset);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ChatInteraction>>() {
                    @Override
                    public void call(List<ChatInteraction> chatInteractions) {
                        if (chatInteractions != null) {
                            view.showMoreChats(chatInteractions);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}

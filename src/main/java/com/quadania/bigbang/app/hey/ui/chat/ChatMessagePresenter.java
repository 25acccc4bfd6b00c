/*
 * Loads one conversation's messages in pages of 15 and sends text, voice, image and video messages
 * for it, all through the ChatManager singleton. start fetches page 0 and hands it to
 * view.showMessages, and loadMore fetches later pages for view.appendMessages. Both run the query
 * on an RxJava io thread and deliver on the Android main thread. They share the loading and
 * hasMore flags, so only one query is in flight at a time. The send methods build a message body,
 * set the local file path, and pass it on with the conversation id and both user ids.
 */
package com.quadania.bigbang.app.hey.ui.chat;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.ChatTopic;
import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessagePresenter extends BasePresenter<ChatContract.View2> implements ChatContract.Presenter {

    private String conversationId;
    /**
     * Starts true so the first loadMore is allowed, and is recomputed after each successful page
     * load.
     */
    private boolean hasMore = true;
    private BaseInfo selfInfo;
    private BaseInfo peerInfo;
    /**
     * Set before a query is subscribed and cleared in both the success and error callbacks, which
     * run on the main thread. This keeps start and loadMore from overlapping.
     */
    private boolean loading;
    private ChatTopic topic;

    public ChatMessagePresenter(ChatContract.View2 view, String conversationId, BaseInfo selfInfo, BaseInfo peerInfo, ChatTopic topic) {
        super(view);
        this.selfInfo = selfInfo;
        this.peerInfo = peerInfo;
        this.conversationId = conversationId;
        this.topic = topic;
    }


    @Override
    public void loadMore(final int page) {
        // A call made while a query is running, or after a short page was seen, is dropped rather
        // than queued.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // just emits the conversation id, map runs the database query on the io scheduler, and
        // observeOn moves the result to the main thread before the view is touched.
        rx.Observable.just(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<String, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> call(String s) {
                        // Short delay before loading the older page
                        try {
                            // The sleep blocks only the io thread, not the UI. If it is
                            // interrupted, the trace is printed and the load still goes ahead.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The page size of 15 here must match the 15 compared in the callback, or
                        // hasMore would be computed wrongly.
                        return ChatManager.getInstance().getMessages(s, page, 15);
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<ChatMessage>>() {
                    @Override
                    public void call(List<ChatMessage> chatMessages) {
                        // A full page means there may be more: 15 rows gives true, 9 rows gives
                        // false and stops further loadMore calls. A final page of exactly 15 keeps
                        // it true, so one more request returns an empty list, which then sets it
                        // false.
                        hasMore = chatMessages.size() == 15;
                        view.appendMessages(chatMessages, hasMore);
                        loading = false;
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // hasMore is left unchanged on error, so a later page request can retry.
                        loading = false;
                    }
                });
    }

    @Override
    public void sendVoice(int time, String path) {
        MessageAudioBody body = new MessageAudioBody();
        body.setSecs(time);
        body.setLocalPath(path);
        // The local path is also stored as the url, so the body has a value there before anything
        // else sets it.
        body.setUrl(path);
        ChatManager.getInstance().sendAudioMessage(conversationId, selfInfo.getUid(), peerInfo.getUid(), body);
    }

    @Override
    public void sendText(String text) {
        MessageTextBody body = new MessageTextBody();
        body.setText(text);
        ChatManager.getInstance().sendTextMessage(conversationId, selfInfo.getUid(), peerInfo.getUid(), body);
    }

    @Override
    public void sendImages(List<MediaFile> fileList) {
        // Each file becomes its own message, sent in list order. An empty list sends nothing.
        for (MediaFile mediaFile : fileList) {
            MessageImageBody body = new MessageImageBody();
            body.setLocalPath(mediaFile.getPath());
            body.setOriginUrl(mediaFile.getPath());
            body.setOriginWidth(mediaFile.getWidth());
            body.setOriginHeight(mediaFile.getHeight());
            ChatManager.getInstance().sendImageMessage(conversationId, selfInfo.getUid(), peerInfo.getUid(), body);
        }
    }

    @Override
    public String getTitle() {
        return peerInfo.getName();
    }

    @Override
    public void sendVideos(List<MediaFile> fileList) {
        for (MediaFile mediaFile : fileList) {
            MessageVideoBody body = new MessageVideoBody();
            body.setLocalPath(mediaFile.getPath());
            body.setUrl(mediaFile.getPath());
            // The cast drops any fractional part of the duration.
            body.setSecs((int) mediaFile.getDuration());
            body.setThumbnailUrl("");
            ChatManager.getInstance().sendVideoMessage(conversationId, selfInfo.getUid(), peerInfo.getUid(), body);
        }
    }

    @Override
    public Map<Long, BaseInfo> getMembers() {
        Map<Long, BaseInfo> map = new HashMap<>();
        // The map is keyed by uid. If both users share a uid, peerInfo overwrites selfInfo.
        map.put(selfInfo.getUid(), selfInfo);
        map.put(peerInfo.getUid(), peerInfo);
        // Besides building the map, every call also saves peerInfo through ChatManager.
        ChatManager.getInstance().saveBaseInfo(peerInfo);
        return map;
    }

    @Override
    public void start() {
        // Unlike loadMore, start ignores hasMore and always reloads page 0. The result replaces
        // the list through showMessages instead of being appended.
        if (loading) {
            return;
        }
        loading = true;

        rx.Observable.just(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<String, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> call(String s) {
                        return ChatManager.getInstance().getMessages(s, 0, 15);
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<ChatMessage>>() {
                    @Override
                    public void call(List<ChatMessage> chatMessages) {
                        hasMore = chatMessages.size() == 15;
                        view.showMessages(chatMessages, hasMore);
                        loading = false;
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading = false;
                    }
                });
    }
}

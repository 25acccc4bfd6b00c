package com.quadania.bigbang.app.hey.ui.chat;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;

import java.util.List;
import java.util.Map;

public class ChatContract {

    interface View2 extends LoadingView {
        void showMessages(List<ChatMessage> messages, boolean hasMore);

        void appendMessages(List<ChatMessage> messages, boolean hasMore);
    }

    interface Presenter extends Releasable {
        void start();

        void loadMore(int totalItemsCount);

        void sendText(String text);

        void sendVoice(int seconds, String path);

        void sendImages(List<MediaFile> images);

        void sendVideos(List<MediaFile> videos);

        Map<Long, BaseInfo> getMembers();

        String getTitle();
    }
}

package com.quadania.bigbang.app.hey.ui.chat;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.model.chat.ChatGroupInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatPresenter extends BasePresenter<ChatContract.View2> implements ChatContract.Presenter {
    private BaseInfo selfInfo;
    private ChatGroupInfo roomInfo;

    public GroupChatPresenter(ChatContract.View2 view, String chatId, BaseInfo selfInfo, ChatGroupInfo roomInfo) {
        super(view);
        this.selfInfo = selfInfo;
        this.roomInfo = roomInfo;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadMore(int totalItemsCount) {

    }

    @Override
    public void sendText(String text) {

    }

    @Override
    public void sendVoice(int seconds, String path) {

    }

    @Override
    public void sendImages(List<MediaFile> images) {

    }

    @Override
    public void sendVideos(List<MediaFile> videos) {

    }

    @Override
    public Map<Long, BaseInfo> getMembers() {
        return new HashMap<>();
    }

    @Override
    public String getTitle() {
        return "群聊";
    }
}

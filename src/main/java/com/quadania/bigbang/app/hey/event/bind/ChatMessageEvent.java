/*
 * Bus payload pairing a string key with a ChatMessage; only the message has a getter.
 */
package com.quadania.bigbang.app.hey.event.bind;

import com.quadania.bigbang.app.hey.model.chat.ChatMessage;

public class ChatMessageEvent {

    private String key;
    private ChatMessage message;

    public ChatMessageEvent(String key, ChatMessage message){
        this.key = key;
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }
}

/*
 * Bus payload with an int type code and either a Conversation or a text string, chosen by
 * constructor. Receivers branch on getType, and whichever getter was not set returns null.
 */
package com.quadania.bigbang.app.hey.event.bind;

import com.quadania.bigbang.app.hey.model.chat.Conversation;

public class ConversationEvent {
    private int type;
    private String text;
    private Conversation conversation;

    public ConversationEvent(int type, Conversation conversation) {
        this.type = type;
        this.conversation = conversation;
    }

    public ConversationEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getText(){
        return text;
    }
}

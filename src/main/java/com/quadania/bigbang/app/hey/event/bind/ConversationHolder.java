/*
 * Wraps one Conversation, fixed at construction, so it can be passed or posted as a single object.
 */
package com.quadania.bigbang.app.hey.event.bind;

import com.quadania.bigbang.app.hey.model.chat.Conversation;

public class ConversationHolder {
    private Conversation conversation;
    public ConversationHolder(Conversation conversation){
        this.conversation = conversation;
    }

    public Conversation getConversation(){
        return conversation;
    }
}

/*
 * Bus payload tagged with a string key that carries either one ChatInteraction or a list of them.
 * Which one depends on the constructor used, and the getter for the other form returns null, so
 * readers must check.
 */
package com.quadania.bigbang.app.hey.event.bind;

import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;

import java.util.List;

public class ChatInteractionEvent {
    private String key;
    private ChatInteraction interaction;
    private List<ChatInteraction> interactions;

    public ChatInteractionEvent(String key, ChatInteraction interaction){
        this.key = key;
        this.interaction = interaction;
    }

    public ChatInteractionEvent(String key, List<ChatInteraction> interactions){
        this.key = key;
        this.interactions = interactions;
    }

    public String getKey() {
        return key;
    }

    public ChatInteraction getInteraction(){
        return this.interaction;
    }

    public List<ChatInteraction> getInteractions() {
        return interactions;
    }
}

package com.keyboard.lib.data;

/**
 * Stand-in for the emoticon keyboard's EmoticonEntity (not served): one emoticon, its event type
 * and id, its content (an image uri, or the text it types), its name and how long its animation
 * runs in milliseconds.
 */
public class EmoticonEntity {

    private final int eventType;
    private final int id;
    private final String content;
    private final String name;
    private final int duration;

    public EmoticonEntity(int eventType, int id, String content, String name, int duration) {
        this.eventType = eventType;
        this.id = id;
        this.content = content;
        this.name = name;
        this.duration = duration;
    }

    public int getEventType() {
        return eventType;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }
}

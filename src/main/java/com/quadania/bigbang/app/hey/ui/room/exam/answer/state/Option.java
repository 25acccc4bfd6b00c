package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

/**
 * One answer of a question: its id and text, its mark once answers are revealed (1 right, 0
 * wrong, any other value none yet) and how many players picked it.
 */
public class Option {
    private final int id;
    private final String text;
    private final int state;
    private final int count;

    public Option(int id, String text, int state, int count) {
        this.id = id;
        this.text = text;
        this.state = state;
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public int getState() {
        return state;
    }

    public int getCount() {
        return count;
    }
}

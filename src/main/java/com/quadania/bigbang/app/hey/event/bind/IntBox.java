package com.quadania.bigbang.app.hey.event.bind;

public class IntBox {
    /**
     * Static, so one sequence is shared by every IntBox, unlike id.
     */
    public static int sequence;
    /** Friend requests or attentions changed. */
    public static final int EVENT_ID = 5;
    /** A new game was bound. */
    public static final int TYPE_GAME_BIND_NEW = 3;
    int id;
    public IntBox(int id){
        this.id = id;
    }
}

package com.quadania.bigbang.app.hey.event.bind;

public class IntBox {
    /**
     * Static, so one sequence is shared by every IntBox, unlike id.
     */
    public static int sequence;
    int id;
    public IntBox(int id){
        this.id = id;
    }
}

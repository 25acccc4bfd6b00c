/*
 * Holds an id plus start and end values, set by the constructor or the setters.
 */
package com.quadania.bigbang.app.hey.socket.model2;

public class AttentionAdd2 {
    private Long id;

    long start;
    long end;

    public AttentionAdd2(){}

    public AttentionAdd2(Long id, long start, long end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}

/*
 * Holds an id plus start and end values; only id has a setter, so start and end are set by the
 * constructor or by same-package code.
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

    public long getEnd() {
        return end;
    }
}

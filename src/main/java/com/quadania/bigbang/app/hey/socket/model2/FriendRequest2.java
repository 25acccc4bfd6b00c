/*
 * Holds an id, a start and end value and a name, each readable and writable through accessors;
 * start, end and name are also package-visible fields.
 */
package com.quadania.bigbang.app.hey.socket.model2;

public class FriendRequest2 {
    private Long id;
    long start;
    long end;
    String name;

    /**
     * The no-argument form leaves id and name null and start and end at 0, to be filled in by the
     * setters.
     */
    public FriendRequest2(){}
    public FriendRequest2(Long id, long start, long end, String name) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }
}

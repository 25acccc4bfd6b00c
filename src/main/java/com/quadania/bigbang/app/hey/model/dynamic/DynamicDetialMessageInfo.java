/*
 * Immutable holder for one message in a dynamic's detail: an id, a writer, a time, the content
 * text, a status and a referenced BaseInfo with its own id. Every value is fixed by the single
 * constructor and exposed only through getters. Unlike the chat bodies, it is not Parcelable.
 */
package com.quadania.bigbang.app.hey.model.dynamic;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class DynamicDetialMessageInfo {

    private long ccid;
    private BaseInfo writer;
    private long time;
    private String content;
    private int status;
    private BaseInfo refUser;
    /**
     * Because the field name itself begins with get, its getter ends up named getGetRefCCid.
     */
    private long getRefCCid;

    public DynamicDetialMessageInfo(long ccid, BaseInfo writer,
                                    long time, String content, int status, BaseInfo refUser, long getRefCCid) {
        this.ccid = ccid;
        this.writer = writer;
        this.time = time;
        this.content = content;
        this.status = status;
        this.refUser = refUser;
        this.getRefCCid = getRefCCid;
    }

    public long getCcid() {
        return ccid;
    }

    public long getGetRefCCid() {
        return getRefCCid;
    }

    public BaseInfo getRefUser() {
        return this.refUser;
    }

    public String getContent() {
        return this.content;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public BaseInfo getWriter() {
        return writer;
    }
}

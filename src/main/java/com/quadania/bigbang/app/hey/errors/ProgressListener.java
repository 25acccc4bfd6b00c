package com.quadania.bigbang.app.hey.errors;

/**
 * Plain holder. status starts at -2 and ready at false until they are set.
 */
public class ProgressListener {
    private int status = -2;
    private String tag = "";
    private boolean ready = false;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

}

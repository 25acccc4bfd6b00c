package com.quadania.bigbang.app.hey.errors;

/**
 * Plain holder. code starts at -2 and ready at false until they are set.
 */
public class ProgressListener {
    private int code = -2;
    private String message = "";
    private boolean ready = false;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}

package com.quadania.bigbang.app.hey.net;

/**
 * The outcome of a server request: its return code (0 is success), the message to show, and
 * whether the error was already handled (for example by RetCodeUtil.handleErrorCode).
 */
public class ResponseResult {

    private int code;
    private String message;
    private boolean handled;

    public ResponseResult(int code, String message, boolean handled) {
        this.code = code;
        this.message = message;
        this.handled = handled;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}

/*
 * Receives a parsed reply on success or an integer error code.
 */
package com.quadania.bigbang.app.hey.socket;

public interface ResponseCallback<T> {
    void onSuccess(T res);
    void onError(int errorCode);
}

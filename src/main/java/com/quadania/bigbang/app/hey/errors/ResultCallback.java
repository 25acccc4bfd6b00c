/*
 * Delivers either a typed result or a text error reason.
 */
package com.quadania.bigbang.app.hey.errors;

public interface ResultCallback<T> {

    void onSuccess(T r);

    void onError(String reason);
}

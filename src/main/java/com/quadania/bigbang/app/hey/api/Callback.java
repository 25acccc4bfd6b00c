/*
 * Result contract that delivers one typed value; BaseCallback adds optional start and error hooks.
 */
package com.quadania.bigbang.app.hey.api;

interface Callback<T> {
    void onSuccess(T result);
}

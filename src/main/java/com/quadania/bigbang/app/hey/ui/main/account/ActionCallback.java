/*
 * Declares a single callback with no arguments and no result, run to signal an action.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

public interface ActionCallback {
    void onAction();
}

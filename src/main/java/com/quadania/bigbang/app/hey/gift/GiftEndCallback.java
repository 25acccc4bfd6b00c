/*
 * Completion signal from a gift animator; GiftQueue uses it to start the next gift.
 */
package com.quadania.bigbang.app.hey.gift;

public interface GiftEndCallback {

    void onComplete();

}

package com.quadania.bigbang.app.hey.ui.verify;

import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;

/**
 * Tells the app that the user passed the slider check, as a KeyedValue keyed by
 * {@link #KEY_VERIFIED} on the app's event bus.
 */
public class VerifyNotifier {
    public static final String KEY_VERIFIED = VerifyNotifier.class.getName() + ".verified";

    public static void notifyVerified() {
        EventBus.getInstance().publish(new KeyedValue(KEY_VERIFIED));
    }
}

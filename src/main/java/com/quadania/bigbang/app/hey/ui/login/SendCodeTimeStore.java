/*
 * Static get and put for a send-code timestamp per user id, with a process-wide map;
 * getSendCodeTime returns null for every id.
 */
package com.quadania.bigbang.app.hey.ui.login;

import java.util.Map;

public class SendCodeTimeStore {

    private static Map<Long, Long> sendCodeTimes = new android.support.v4.g.a_2<>();

    public static Long getSendCodeTime(long userId) {
        return null;
    }

    public static void putSendCodeTime(long userId, long timeStamp) {
    }


}

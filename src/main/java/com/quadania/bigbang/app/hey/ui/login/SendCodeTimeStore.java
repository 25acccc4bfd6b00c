/*
 * Static get and put for a send-code timestamp per user id, with a process-wide map; an id with
 * no stored time gives null.
 */
package com.quadania.bigbang.app.hey.ui.login;

import java.util.Map;

public class SendCodeTimeStore {

    private static Map<Long, Long> sendCodeTimes = new android.support.v4.util.ArrayMap<>();

    public static Long getSendTime(long userId) {
        return sendCodeTimes.get(userId);
    }

    public static void putSendTime(long userId, long timeStamp) {
        sendCodeTimes.put(userId, timeStamp);
    }


}

/*
 * Builds message ids whose upper bits hold server time in milliseconds, and recovers that time
 * from an id.
 */
package com.quadania.bigbang.app.hey.socket;

import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;

import java.util.Random;

public class MessageIdGenerator {
    public static long getServerTime() {
        return AccountStore.getInstance().getServerTimeOffset() + System.currentTimeMillis();
    }

    public static long getTimestampFromId(long id) {
        return id >> 22;
    }

    public static BaseInfo toBaseInfo(HeyBase.UserBase userBase) {
        return userBase == HeyBase.UserBase.getDefaultInstance() ? null : ProtoConverter.toBaseInfo(userBase);
    }

    public static long getIdBase() {
        long timestamp = getServerTime();
        return (timestamp & 0x1FFFFFFFFFFL) << 22;
    }

    public static long nextId() {
        return generateMessageId();
    }

    /**
     * For server time T the id is T shifted left by 22, plus a random value below 1000000. That
     * value fits in those 22 bits, so getTimestampFromId returns T exactly.
     */
    public static long generateMessageId() {
        return new Random().nextInt(1000000) | (getServerTime() << 22);
    }
}

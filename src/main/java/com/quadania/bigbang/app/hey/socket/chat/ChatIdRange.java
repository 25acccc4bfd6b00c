/*
 * Holds two public, mutable static longs that start at 1 and 2.
 */
package com.quadania.bigbang.app.hey.socket.chat;

public class ChatIdRange {

    public static long first = 1;
    public static long second = 2;
}

/*
 * Local error codes passed to ResponseCallback.onError beside server return codes.
 */
package com.quadania.bigbang.app.hey.socket;

public class SocketErrors {
    public static int SUCCESS = 0;
    public static int ERROR_PARSE = -20000;
    public static int ERROR_TIMEOUT = -20001;
    public static int NOT_CONNECTED = -20002;
}

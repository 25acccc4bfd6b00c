package com.quadania.bigbang.lib.common.process;

import com.quadania.bigbang.lib.base.app.AppContextHolder;

/**
 * The app's processes by index, each with the authority of the BaseProvider that serves its
 * binders. Index 0 is the main process, which holds the socket, the chat store and the signal
 * dispatcher (SocketProvider, authority com.quadania.bigbang.app.hey.socket).
 */
public class ProcessFlags {
    private static final String[] AUTHORITIES = {"com.quadania.bigbang.app.hey.socket"};
    private static final String[] PROCESS_SUFFIXES = {""};

    /**
     * The provider authority of process index.
     */
    public static String get(int index) {
        return AUTHORITIES[index];
    }

    public static String getProcessName(int index) {
        return AppContextHolder.context.getPackageName() + PROCESS_SUFFIXES[index];
    }
}

package com.quadania.bigbang.lib.base.app;

import android.content.Context;

/**
 * The application's context, for code that has none of its own. The application sets it first
 * thing in onCreate.
 */
public class AppContextHolder {
    public static Context context;
}

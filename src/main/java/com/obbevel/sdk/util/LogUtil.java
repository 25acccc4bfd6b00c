/*
 * Debug logging to the Android log, off by default, that prefixes each message with the file, line
 * and method of the code that called the logging method.
 */
package com.obbevel.sdk.util;

import android.util.Log;

public class LogUtil {
	
	public static boolean debugEnabled = false;
	
	public static void enableDebug(){
		debugEnabled = true;
	}
	
	public static void disableDebug(){
		debugEnabled = false;
	}
	
	public static void logInfo(String tag	, String msg){
		if (debugEnabled)
			Log.i(tag, callerLocation() + ": " + msg);
	}
	
	public static void logError(String tag, String msg){
		if (debugEnabled)
			Log.e(tag, callerLocation() + ": "  + msg);
	}
	
	/**
	 * Joins the two parts with an arrow, giving for example "Foo.java(12) run:
	 * AuthActivity------>url".
	 */
	public static void logInfoTransition(String tag, String msg, String msg1){
		if (debugEnabled)
			Log.i(tag, callerLocation() + ": "  + msg + "------>" + msg1);
	}
	
	public static void logErrorTransition(String tag, String msg, String msg1){
		if (debugEnabled)
			Log.e(tag, callerLocation() + ": "  + msg + "------>" + msg1);
	}
	
	/**
	 * Called directly rather than through a logging method, it reports its caller's caller.
	 */
	public static String callerLocation(){
		// index 3 skips getStackTrace, this method and the logging method to reach its caller
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		return e.getFileName() + "(" + e.getLineNumber() +") " + e.getMethodName();
	}

}

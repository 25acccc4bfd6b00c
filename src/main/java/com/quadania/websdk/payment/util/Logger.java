/*
 * Wraps android.util.Log under one tag. It emits only when the flag taken from GammPayFactory is
 * on and the message level is at or above logLevel. Each message is prefixed with the thread name,
 * file and line of the first stack frame outside the logger and Thread.
 */
package com.quadania.websdk.payment.util;

import android.util.Log;

/***
 * Log控制
 */
public class Logger {

	/**
	 * Read once when the singleton is created at class load, so later calls to the factory's
	 * setLog do not change it.
	 */
	private static boolean logFlag = false;// 由GammPayFactory.isLog()决定是否输出日志
	private static Logger logger = new Logger();
	/**
	 * Public and mutable; at Log.INFO, d and v are dropped unless the level is lowered, for
	 * example to Log.DEBUG.
	 */
	public static int logLevel = Log.INFO;
	private final static String tag = "webpay";

	private Logger() {
		logFlag = GammPayFactory.getInstance().isLog();
	}

	public static Logger getLogger() {
		return logger;
	}

	/***************************************************************************
	 * 日志等级:v,d,i,w,e
	 * 
	 * @param msg
	 */

	public void d(Object msg) {
		if(logFlag){
			if (logLevel <= Log.DEBUG) {
				String name = getFunctionName();
				if (name != null) {
					Log.d(tag, name + " - " + msg);
				} else {
					Log.d(tag, msg.toString());
				}
			}
		}
	}
	
	/**
	 * Logs the exception with its stack trace under the message "error", with no caller prefix.
	 */
	public void e(Exception e) {
		if(logFlag){
			if (logLevel <= Log.ERROR) {
				Log.e(tag, "error", e);
			}
		}
	}

	public void e(Object msg) {
		if(logFlag){
			if (logLevel <= Log.ERROR) {
				String name = getFunctionName();
				if (name != null) {
					Log.e(tag, name + " - " + msg);
				} else {
					Log.e(tag, msg.toString());
				}
			}
		}
	}

	/**
	 * 获取调用位置
	 * 
	 * @return String: 线程名、文件名、代码行
	 */
	public String getFunctionName() {
		// Walks the current stack from the top, skipping native frames, Thread frames such as
		// getStackTrace, and this class. The first remaining frame is therefore the logger's
		// caller, giving a prefix like "[ main: WebPayActivity.java:42 ]".
		String result = null;
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return null;
		}

		for (StackTraceElement st : sts) {
			if ((st.isNativeMethod() || st.getClassName().equals(
					Thread.class.getName()) || st.getClassName().equals(
					getClass().getName()))) {
				continue;
			}

			// 返回当前线程名、文件名、代码行
			return "[ " + Thread.currentThread().getName() + ": "
					+ st.getFileName() + ":" + st.getLineNumber() + " ]";
		}
		// Null only when every frame was skipped; the log methods then print the bare message.
		return result;
	}

	public void i(Object msg) {
		if(logFlag){
			if (logLevel <= Log.INFO) {
				String name = getFunctionName();
				if (name != null) {
					Log.i(tag, name + " - " + msg);
				} else {
					Log.i(tag, msg.toString());
				}
			}
		}
	}

	public void v(Object msg) {
		if(logFlag){
			if (logLevel <= Log.VERBOSE) {
				String name = getFunctionName();
				if (name != null) {
					Log.v(tag, name + " - " + msg);
				} else {
					Log.v(tag, msg.toString());
				}
			}
		}
	}

	public void w(Object msg) {
		if(logFlag){
			if (logLevel <= Log.WARN) {
				String name = getFunctionName();
				if (name != null) {
					Log.w(tag, name + " - " + msg);
				} else {
					Log.w(tag, msg.toString());
				}
			}
		}
		
	}
}

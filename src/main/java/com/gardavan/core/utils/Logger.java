/*
 * Offers a static log method gated by a shared, publicly writable enabled flag.
 */
package com.gardavan.core.utils;

public class Logger {
  public static boolean enabled = true;

  public static void log(String tag, Object msg) {
    if (enabled) {
    }
  }
}

/*
 * Always throws an IllegalStateException with a fixed prefix, so the caller never continues past
 * the call.
 */
package com.gardavan.core.utils;

public class ErrorUtils {
  public static void throwError(String msg) {
    throw new IllegalStateException("XAndroidSocket : " + msg);
  }
}

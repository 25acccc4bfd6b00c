/*
 * Regex check in which a null input returns false and the whole input must match.
 */
package com.gardavan.core.utils;

public class RegexUtils {
  public static boolean matches(String input, String regex) {
    if (input == null) {
      return false;
    }
    return input.matches(regex);
  }
}

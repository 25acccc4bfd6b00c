package com.luck.picture.lib.tools;

/**
 * Stand-in for PictureSelector 1.x's DoubleUtils (not served): the time of the last accepted
 * click, so that a second click soon after it can be ignored.
 */
public class DoubleUtils {

    public static long lastClickTime;
}

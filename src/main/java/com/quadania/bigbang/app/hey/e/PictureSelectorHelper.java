package com.quadania.bigbang.app.hey.e;

import android.app.Activity;

import com.quadania.bigbang.a.b.d.ScreenInfo;
import com.quadania.bigbang.app.hey.R;

/**
 * Every picker passes the colorPrimary color to h and ends with g(3) and i(false). They differ in
 * the first a, b and d calls and in the extra flags.
 */
public class PictureSelectorHelper {

    /**
     * limit goes straight to b with no range check; openSinglePicker passes 1.
     */
    public static void openPickerWithLimit(Activity activity, int limit, com.luck.picture.lib.f.c_2.a_2 listener) {

        com.luck.picture.lib.f.a_2 config = new com.luck.picture.lib.f.a_2.a_3().a(1)
                .b(limit)
                .c(0)
                .d(1)
                .a(false)
                .b(true)
                .h(android.support.v4.content.d_2.c(activity, R.color.colorPrimary))
                .c(false)
                .g(3)
                .i(false)
                .a();
        com.luck.picture.lib.f.c_2.a()
                .a(config)
                .a(activity, listener);
    }

    public static void openSinglePicker(Activity activity, com.luck.picture.lib.f.c_2.a_2 listener) {
        openPickerWithLimit(activity, 1, listener);
    }

    /**
     * This is the same chain as openPickerWithLimit except for a(2), b fixed at 9 and e(true) in
     * place of b(true).
     */
    public static void openVideoPicker(Activity activity, com.luck.picture.lib.f.c_2.a_2 listener) {

        com.luck.picture.lib.f.a_2 config = new com.luck.picture.lib.f.a_2.a_3()
                .a(2)
                .b(9)
                .c(0)
                .d(1)
                .a(false)
                .e(true)
                .h(android.support.v4.content.d_2.c(activity, R.color.colorPrimary))
                .c(false)
                .g(3)
                .i(false)
                .a();
        com.luck.picture.lib.f.c_2.a()
                .a(config)
                .a(activity, listener);
    }


    public static void openPickerWithUserId(Activity activity, com.luck.picture.lib.f.c_2.a_2 listener) {
        // Screen width is read once per call and passed to both e and f, so the two always match.
        int size = ScreenInfo.getScreenWidth();
        com.luck.picture.lib.f.a_2 config = new com.luck.picture.lib.f.a_2.a_3().a(1)
                .f(false)
                .g(true)
                .h(true)
                .b(1)
                .c(0)
                .d(2)
                .a(true)
                .b(true)
                .h(android.support.v4.content.d_2.c(activity, R.color.colorPrimary))
                .c(true)
                .d(true)
                .e(size)
                .f(size)
                .g(3)
                .i(false)
                .a();
        com.luck.picture.lib.f.c_2.a()
                .a(config)
                .a(activity, listener);
    }

    /**
     * This matches openPickerWithUserId except for d(false) and no e or f size.
     */
    public static void openMultiPicker(Activity activity, com.luck.picture.lib.f.c_2.a_2 listener) {
        com.luck.picture.lib.f.a_2 config = new com.luck.picture.lib.f.a_2.a_3().a(1)
                .f(false)
                .g(true)
                .h(true)
                .b(1)
                .c(0)
                .d(2)
                .a(true)
                .b(true)
                .h(android.support.v4.content.d_2.c(activity, R.color.colorPrimary))
                .c(true)
                .d(false)
                .g(3)
                .i(false)
                .a();
        com.luck.picture.lib.f.c_2.a()
                .a(config)
                .a(activity, listener);
    }
}

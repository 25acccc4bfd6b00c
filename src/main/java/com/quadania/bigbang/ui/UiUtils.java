/*
 * Small static helpers for Android UI code: reading colors, dimensions and drawables from the
 * current theme, converting dp to pixels, reading screen and status bar sizes, highlighting
 * substrings in text, and guessing whether the soft keyboard is up. Each theme lookup obtains a
 * one-attribute TypedArray and recycles it before returning. The two status bar methods turn on
 * dark status bar icons through vendor-specific window fields found by reflection, and return
 * false when the device lacks those fields.
 */
package com.quadania.bigbang.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadania.bigbang.resources.ResourceIds;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UiUtils {
    /**
     * Every isKeyboardShown call uses this as scratch space, so its contents hold only until the
     * next call.
     */
    private static final Rect tempRect = new Rect();

    /**
     * Returns 0 when the theme does not define the accent attribute, since 0 is the default passed
     * to getColor.
     */
    public static int getAccentColor(Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{
                ResourceIds.Attr.color_accent
        });
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: density
        // 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * resId is a theme attribute, not a color resource; 0 comes back when the theme leaves it
     * unset.
     */
    public static int resolveThemeColor(Context context, int resId) {
        int colorId = 0;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{resId});
        int color = typedArray.getColor(colorId, colorId);
        typedArray.recycle();
        return color;
    }

    /**
     * Formats the string with args, then colors and styles the first occurrence of each arg in the
     * result. highlightedColorId is used as the color value itself, and typefaceId as a Typeface
     * style. A repeated arg marks the same first match again. An arg that is not found gives index
     * -1, so setSpan throws and the exception is swallowed; spans already set stay, and later args
     * get none.
     */
    public static SpannableStringBuilder formatHighlighted(Context context, int textId, int highlightedColorId, int typefaceId, String... args) {
        String formatted = context.getString(textId, (Object[]) args);
        if (formatted == null) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(formatted);
        try {
            int i;
            int[] startIndex = new int[args.length];
            for (i = 0; i < args.length; i++) {
                startIndex[i] = formatted.indexOf(args[i]);
            }
            for (i = 0; i < args.length; i++) {
                startIndex[i] = formatted.indexOf(args[i]);
                spannable.setSpan(new ForegroundColorSpan(highlightedColorId), startIndex[i], startIndex[i] + args[i].length(), 34);
                spannable.setSpan(new StyleSpan(typefaceId), startIndex[i], startIndex[i] + args[i].length(), 34);
            }
        } catch (Exception ignored) {
        }
        return spannable;
    }


    /**
     * Uses the same matching as formatHighlighted, but on an already formatted string and with a
     * normal style span; a null string gives an empty builder.
     */
    public static SpannableStringBuilder highlightSubstrings(String formatted, int highlightedColorId, String... args) {
        if (formatted == null) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(formatted);
        try {
            int i;
            int[] startIndex = new int[args.length];
            for (i = 0; i < args.length; i++) {
                startIndex[i] = formatted.indexOf(args[i]);
            }
            for (i = 0; i < args.length; i++) {
                startIndex[i] = formatted.indexOf(args[i]);
                spannable.setSpan(new ForegroundColorSpan(highlightedColorId), startIndex[i], startIndex[i] + args[i].length(), 34);
                spannable.setSpan(new StyleSpan(Typeface.NORMAL), startIndex[i], startIndex[i] + args[i].length(), 34);
            }
        } catch (Exception ignored) {
        }
        return spannable;
    }

    public static boolean isKeyboardShown(View rootView) {
        int softKeyboardHeight = 0;
        int screenHeight = rootView.getRootView().getHeight();
        rootView.getWindowVisibleDisplayFrame(tempRect);
        // Keyboard height is the root view height minus the bottom of the visible frame. Example:
        // a height of 1920 and a bottom of 1100 give 820, which is above 1920 / 3 = 640, so the
        // keyboard counts as shown.
        softKeyboardHeight = screenHeight - tempRect.bottom;
        if (softKeyboardHeight > screenHeight / 3) {
            return true;
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the platform has no status_bar_height dimen, the identifier is 0 and
        // getDimensionPixelSize throws instead of returning a size.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Returns true only when the vendor class, its flag field and setExtraFlags all resolve and
     * the call succeeds. On other devices the lookup throws, false comes back and the window is
     * left untouched.
     */
    public static boolean setMiuiStatusBarDark(Window window, boolean dark) {
        boolean result = false;

        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
                // passing 0 with the flag as the mask clears only that bit.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }

    /**
     * Same lookup as resolveThemeColor for a dimension attribute, in pixels; 0 when the theme does
     * not set it.
     */
    public static int getAttrDimension(Context context, int resId) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{resId});
        int size = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        return size;
    }

    /**
     * Returns null when the theme does not define resId.
     */
    public static Drawable resolveThemeDrawable(Context context, int resId) {
        int colorId = 0;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{resId});
        Drawable drawable = typedArray.getDrawable(colorId);
        typedArray.recycle();
        return drawable;
    }

    public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // These fields exist on the platform LayoutParams only on some vendor builds;
                // elsewhere getDeclaredField throws and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);

                // Only the dark-icon bit changes; the other bits in the vendor flags field keep
                // their values.
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the params back is what makes the window apply the changed flag.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

}

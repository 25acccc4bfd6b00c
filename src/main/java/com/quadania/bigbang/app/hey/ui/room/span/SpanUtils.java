/*
 * Wraps text in a SpannableString whose whole length carries one clickable span, exclusive at both
 * ends, so text inserted at either edge falls outside it.
 */
package com.quadania.bigbang.app.hey.ui.room.span;

import android.text.SpannableString;
import android.text.Spanned;

public class SpanUtils {
    public static SpannableString buildSpannable(String content, ColoredClickableSpan callBack) {
        SpannableString spannable = new SpannableString(content);
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        spannable.setSpan(callBack, 0, spannable.length(), flag);
        return spannable;
    }
}

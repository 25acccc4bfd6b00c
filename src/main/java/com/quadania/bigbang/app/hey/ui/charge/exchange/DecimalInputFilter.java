package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits an amount field to digits and a single point, with at most two decimals and a value no
 * larger than 2147483647.
 */
public class DecimalInputFilter implements InputFilter {

    private Pattern pattern;

    public DecimalInputFilter() {
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        // An empty source is a deletion, and returning empty lets it go through.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = pattern.matcher(source);

        // Once a point exists, a source holding another point is refused.
        if (destText.contains(".")) {
            if (!matcher.matches()) {
                return "";
            } else {

                if (".".equals(source.toString())) {
                    return "";
                }

                // at most two digits after the decimal point
                int pointIndex = destText.indexOf(".");
                if (dstart > pointIndex
                        && destText.length() - pointIndex - 1 - (dend - dstart) + (end - start) > 2) {
                    // The check counts the decimals the field would hold after the change. With
                    // "12.3" and one digit typed at the end there would be two, so "12.34" is
                    // allowed. With "12.34" any further decimal makes three, so it is refused.
                    return dest.subSequence(dstart, dend);
                }

            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // A point cannot start the amount.
                if (".".equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }

                // After a lone "0" only a point may follow, so "05" cannot be typed.
                if (!".".equals(source.toString()) && "0".equals(destText)) {
                    return "";
                }

            }
        }

        // reject input that would exceed Integer.MAX_VALUE
        double count;
        try {
            count = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (count > Integer.MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return null;

    }

}

/*
 * Formats a fee, given either as a float or as decimal text, into a string with exactly two
 * decimals, rounding half up, and returns "0.00" for bad or missing input.
 */
package com.quadania.websdk.payment.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {

	public static String formatFee(float fee) {
		// Zero, negative and NaN fees all fail this test and take the "0.00" branch.
		if (fee > 0) {
			try {
				DecimalFormat df = new DecimalFormat("##0.00");
				BigDecimal bigDecimal = new BigDecimal(fee).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				fee = bigDecimal.floatValue();
				return df.format(fee).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "0.00";
			}
		} else {
			return "0.00";
		}
	}

	public static String formatFee(String fee) {

		if (fee != null) {
			try {
				DecimalFormat df = new DecimalFormat("##0.00");
				// Trimming lets padded text such as " 12.345 " parse, which rounds to 12.35.
				// Non-numeric text throws NumberFormatException, which is caught below to give
				// "0.00".
				BigDecimal bigDecimal = new BigDecimal(fee.trim()).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				float f = bigDecimal.floatValue();
				return df.format(f).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "0.00";
			}
		} else {
			return "0.00";
		}
	}
}

/*
 * Turns epoch milliseconds into text in the default time zone: hour and minute, month and day with
 * Chinese month and day characters, or year-month-day. Turns a count of seconds into a
 * minutes:seconds string. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.quadania.bigbang.app.hey.image;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

	//格式化日期-时分
	public static String formatTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(time);
	}

	//格式化日期-月日
	public static String formatDate(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
		return formatter.format(time);
	}

	//格式化日期-年月日
	public static String formatYmd(long time) {
		// Negative times give an empty string instead of a pre-1970 date.
		if(time < 0) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(time);
	}

	public static Date maxDate = new Date(Long.MAX_VALUE);

	public static String formatDuration(int second){
		StringBuilder builder = new StringBuilder();
		if(second == 0){
			return "00:00";
		}else if(second < 60){
			builder.append("00:");
			if(second < 10){
				builder.append("0");
				builder.append(second);
			}else {
				builder.append(second);
			}
			return builder.toString();
		}else {
			// Example: 125 gives minute 2 and second 5, so "02:05". Minutes are not capped, so
			// 3725 gives "62:05", with no hours field.
			int minute = second / 60;

			second = second % 60;

			if(minute >= 10){
				builder.append(minute);
				builder.append(":");
			}else {
				builder.append("0");
				builder.append(minute);
				builder.append(":");
			}


			if(second >= 10){
				builder.append(second);
			}else {
				builder.append("0");
				builder.append(second);
			}
			return builder.toString();
		}
	}

}

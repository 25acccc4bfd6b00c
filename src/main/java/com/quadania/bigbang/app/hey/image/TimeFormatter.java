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
		if(time < 0) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(time);
	}

	public static Date maxDate = new Date(Long.MAX_VALUE);

}

/*
 * Static helpers that format second or millisecond timestamps with SimpleDateFormat patterns and
 * parse pattern strings back to milliseconds, in the default time zone; each call builds its own
 * formatter.
 */
package cn.ixtato.player.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 *根据 时间 转换成 需要格式的时间
	 * 
	 */

	public static String getTimeString(long seconds) {
		return getTimeString(seconds, "yyyyMMdd");
	}

	public static String getTimeString(long seconds, String type) {
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		Date currentTime = new Date(getMilliseconds(seconds));
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	public static String getTimeString(Date date, String type) {
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 *将所有的时间转换为毫秒
	 * 
	 */

	public static long getMilliseconds(long time) {
		long milliseconds = time;
		int length = String.valueOf(time).length();
		// Only a 10-digit value is taken as seconds and scaled, e.g. 1500000000 becomes
		// 1500000000000; a value of any other length is returned as milliseconds.
		if (length == 10) {
			milliseconds = time * 1000;
		}

		return milliseconds;
	}

	/**
	 *获得当前系统的年月日的零点
	 * @return : 零点时间戳(毫秒数)
	 */

	public static long getDayStartMilliseconds() {

		Calendar calendar = Calendar.getInstance();
		// Setting AM with a 12-hour HOUR of 0 moves today's calendar to local midnight.
		calendar.set(Calendar.AM_PM, Calendar.AM);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTimeInMillis();
	}

	public static long getDayStartMilliseconds(long dayTimeMillis) {
		// Formats the day as yyyyMMdd and parses it back, which drops the time of day.
		return getMilliseconds(getTimeString(dayTimeMillis));
	}

	public static long getMilliseconds(String dateTime) {
		return getMilliseconds(dateTime, "yyyyMMdd");
	}

	public static long getMilliseconds(String dateTime, String type) {
		long timeInMillis = 0l;
		try {
			// 在进行时间转换时，尽量要规避12小时制时间与24小时制时间，否则会时间会有偏差
			DateFormat format = new SimpleDateFormat(type);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(dateTime));
			timeInMillis = calendar.getTimeInMillis();
		} catch (Exception e) {
			// On a parse failure the stack trace is printed and 0 is returned.
			e.printStackTrace();
		}
		return timeInMillis;
	}
}

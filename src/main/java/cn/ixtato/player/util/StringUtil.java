/*
 * Formats a millisecond count as a clock string.
 */
package cn.ixtato.player.util;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 毫秒转为 "mm:ss", 满一小时为 "HH:mm:ss" */
	public static String generateTime(long time) {
		// Negative input counts as 0; e.g. 3725000 ms gives 3725 s, which is 01:02:05, while 65000
		// gives 01:05.
		long totalSeconds = Math.max(time, 0) / 1000;
		long seconds = totalSeconds % 60;
		long minutes = totalSeconds / 60 % 60;
		long hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}

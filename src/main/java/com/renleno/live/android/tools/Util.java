package com.renleno.live.android.tools;

import java.util.Date;

import cn.ixtato.player.util.DateUtil;

/** Helpers shared by the live module. */
public class Util {

	/** Formats a time in milliseconds with the given pattern, e.g. "HH:mm". */
	public static String getTimeShort(long millis, String pattern) {
		return DateUtil.getTimeString(new Date(millis), pattern);
	}
}

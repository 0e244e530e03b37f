/*
 * Gates the tracker's Android log output behind two process-wide static switches; every write
 * checks on(level) first, then logs under the caller's tag prefixed with "UT.", with
 * String.valueOf turning a null message into the text "null".
 */
package com.ut.core;

import android.util.Log;

/** The tracker's log: level 1 is written while logging is on, level 2 while debugging is on. */
public class Logger {
	private static boolean debugEnabled;
	private static boolean logEnabled;

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	/** Development mode: everything is logged. */
	public static void setDevMode(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	/**
	 * Level 1 or lower (0 and negatives too) prints when either switch is on, while level 2 and
	 * above print only with debugging on; so level 2 with only logging on prints nothing.
	 */
	private static boolean on(int level) {
		return level <= 1 ? logEnabled || debugEnabled : debugEnabled;
	}

	public static void log(int level, String tag, String msg) {
		if (on(level)) {
			Log.i("UT." + tag, String.valueOf(msg));
		}
	}

	public static void logDebug(int level, String tag, Object msg) {
		log(level, tag, String.valueOf(msg));
	}

	public static void debug(int level, String tag, String msg) {
		log(level, tag, msg);
	}

	public static void warn(int level, String tag, String msg) {
		if (on(level)) {
			Log.w("UT." + tag, String.valueOf(msg));
		}
	}

	public static void error(int level, String tag, String msg) {
		if (on(level)) {
			Log.e("UT." + tag, String.valueOf(msg));
		}
	}
}

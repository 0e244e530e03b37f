/*
 * Reads loosely typed values by runtime type: null or a wrong type gives null, zero or false
 * instead of a cast error.
 */
package org.ut.android.utils;

/**
 * 队列参数的取值: 类型不符或为空时取默认值
 */
public class ValueUtils {
	public static String getString(Object o) {
		return o instanceof String ? (String) o : null;
	}

	public static int getInt(Object o) {
		// intValue keeps the low 32 bits, so a Long of 4294967297 comes back as 1.
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public static long getLong(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : 0L;
	}

	public static double getDouble(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : 0D;
	}

	public static boolean getBoolean(Object o) {
		return o instanceof Boolean && (Boolean) o;
	}

	public static String stringOf(Object o) {
		return o == null ? null : String.valueOf(o);
	}
}

/*
 * Null-safe string helpers; null counts as empty and converts to null, not "null".
 */
package org.ut.android.utils;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String valueOf(Object o) {
		return o == null ? null : String.valueOf(o);
	}
}

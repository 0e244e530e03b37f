/*
 * Hex MD5 of a string's UTF-8 bytes, two lowercase digits per byte. Any exception, such as one
 * caused by a null input, yields null.
 */
package org.ut.android.utils;

import java.security.MessageDigest;

public class HashUtils {
	/** 十六进制的MD5 */
	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Base64 through Android's codec with NO_WRAP, so encoded text has no line breaks.
 */
package org.ut.lib.codec.base64.binary;

import android.util.Base64;

public class Base64Codec {
	public static String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}
}

/*
 * Encodes a string in a named charset, giving an empty array for null.
 */
package org.ut.lib.commons.codec.binary;

import java.io.UnsupportedEncodingException;

public class StringEncoding {
	public static byte[] getBytes(String s, String charset) throws UnsupportedEncodingException {
		return s == null ? new byte[0] : s.getBytes(charset);
	}
}

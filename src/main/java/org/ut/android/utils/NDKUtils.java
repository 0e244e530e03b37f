/*
 * Feeds every array to a single MD5 digest in the order given and returns the raw 16-byte result.
 */
package org.ut.android.utils;

import java.security.MessageDigest;

/**
 * 上传地址的签名: 各参数依次的MD5
 */
public class NDKUtils {
	public static byte[] S(byte[]... parts) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		for (byte[] part : parts) {
			md.update(part);
		}
		return md.digest();
	}
}

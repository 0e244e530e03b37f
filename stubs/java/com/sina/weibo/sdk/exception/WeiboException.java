/*
 * Stand-in for the Sina Weibo SDK's error (a sign-in/share service, not rebuilt here): its message is the
 * service's JSON error.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}

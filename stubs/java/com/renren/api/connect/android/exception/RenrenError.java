/*
 * Stand-in for the Renren share SDK's error (a sign-in/share service, not rebuilt here): an error code and its text.
 */
package com.renren.api.connect.android.exception;

public class RenrenError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public RenrenError(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

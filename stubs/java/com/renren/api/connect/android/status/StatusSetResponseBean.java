/*
 * Stand-in for the Renren share SDK's answer to a status post (a sign-in/share service, not rebuilt here).
 */
package com.renren.api.connect.android.status;

public class StatusSetResponseBean {
	private final int result;

	public StatusSetResponseBean(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "result: " + result;
	}
}

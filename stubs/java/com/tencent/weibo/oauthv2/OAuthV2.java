/*
 * Stand-in for the Tencent Weibo SDK's OAuth 2 result (a sign-in service, not rebuilt here).
 * It holds the fields that the app reads from an authorisation result; nothing here signs in.
 */
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status = 1;
	private String expiresIn;
	private String accessToken;
	private String openid;
	private String openkey;

	/** 0 when the user authorised the app */
	public int getStatus() {
		return status;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenid() {
		return openid;
	}

	public String getOpenkey() {
		return openkey;
	}
}

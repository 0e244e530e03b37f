/*
 * Stand-in for the Tencent Weibo SDK's user API (a sign-in service, not rebuilt here).
 * There is no Weibo service to ask, so every request fails.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class UserAPI {

	public UserAPI(String version) {
	}

	public String info(OAuthV2 oAuth, String format) throws Exception {
		throw new Exception("Tencent Weibo is not available here");
	}
}

/*
 * Prepares a call to the favorite logout API, with no parameters added.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class LogoutRequest extends ApiRequest {

	public LogoutRequest() {
		super();
		setApi("com.taobao.alimama.favorite.logout");
	}
	
}

/*
 * Prepares a call to the favorite getSecret API, with no parameters added.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class GetSecretRequest extends ApiRequest {

	public GetSecretRequest() {
		setApi("com.taobao.alimama.favorite.getSecret");
	}
	
}

/*
 * Prepares a call to the favorite login API, passing the caller's code and password as parameters.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class LoginRequest extends ApiRequest {
	
	public LoginRequest(String code, String password){
		super();
		setApi("com.taobao.alimama.favorite.login");
		addParam("password", password);
		addParam("code", code);
	}

}

/*
 * Sends item ids as a single string, together with a password, to the synchronizeFavorites API
 * with type 1; unlike the cookie variant, it carries the password.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class SynchronizeFavoritesRequest extends ApiRequest {
	
	public static final String ITEM_IDS = "itemIds";
	public static final String PASSWORD = "password";
	
	public SynchronizeFavoritesRequest(String itemIds, String password){
		super();
		setApi("com.taobao.alimama.favorite.synchronizeFavorites");
		addParam(ITEM_IDS, itemIds);
		addParam(PASSWORD, password);
		addParam("type", 1L);
	}

}

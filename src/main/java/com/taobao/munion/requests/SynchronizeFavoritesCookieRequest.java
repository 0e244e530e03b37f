/*
 * Sends item ids, passed as a single string, to the synchronizeFavoritesCookie API with type 1.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class SynchronizeFavoritesCookieRequest extends ApiRequest {
	
	public static final String ITEM_IDS = "itemIds";
	
	public SynchronizeFavoritesCookieRequest(String itemIds){
		super();
		setApi("com.taobao.alimama.favorite.synchronizeFavoritesCookie");
		addParam(ITEM_IDS, itemIds);
		addParam("type", 1L);
	}

}

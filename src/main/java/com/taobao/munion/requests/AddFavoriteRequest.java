/*
 * Builds the API request that adds one item, by id, to favorites, with type fixed at 1.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class AddFavoriteRequest extends ApiRequest{
	public AddFavoriteRequest(String itemId){
		setApi("com.taobao.alimama.favorite.addFavorite");
		addParam("itemId", itemId);
		addParam("type", 1L);
	}
}

/*
 * Builds the favorites-delete API request; all ids travel as one string under itemIds, with type
 * fixed at 1.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class DeleteFavoriteRequest extends ApiRequest{
	public static final String ITEM_IDS_KEY="itemIds";

	public DeleteFavoriteRequest(String itemIds){
		setApi("com.taobao.alimama.favorite.deleteFavorite");
		addParam(ITEM_IDS_KEY, itemIds);
		addParam("type", 1L);
	}
}

/*
 * Looks up favorites for one item through the same findFavorite API as the paged request, with
 * type 1 and the image size.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;
import com.taobao.munion.utils.ImageUtils;

public class FindFavoriteRequest extends ApiRequest {
	
	public FindFavoriteRequest(String itemId){
		setApi("com.taobao.alimama.favorite.findFavorite");
		addParam("itemId", itemId);
		addParam("type", 1L);
		// Without page arguments, the sync flag is sent as -1 rather than a caller value.
		addParam("isSync", -1L);
		addParam("imageSize", ImageUtils.getImageSize());
	}
	
	public FindFavoriteRequest(String itemId, int toPage, int isSync) {
		setApi("com.taobao.alimama.favorite.findFavorite");
		addParam("itemId", itemId);
		addParam("toPage", toPage);
		addParam("isSync", isSync);
		addParam("type", 1L);
		addParam("imageSize", ImageUtils.getImageSize());
	}

}

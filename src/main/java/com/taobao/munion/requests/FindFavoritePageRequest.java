/*
 * Builds a paged query for the favorite findFavorite API, sending the page number, sync flag, a
 * fixed type of 1 and the device image size; the three-argument form also sends a sort key.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;
import com.taobao.munion.utils.ImageUtils;

public class FindFavoritePageRequest extends ApiRequest {
	
	/**
	 * These are the parameter names put into the request, except MODIFIED_TIME, which is the
	 * default value sent for ORDER_STR.
	 */
	public static final String TO_PAGE = "toPage";
	public static final String IS_SYNC = "isSync";
	public static final String ORDER_STR = "orderStr";
	public static final String MODIFIED_TIME = "modified_time";
	
	public FindFavoritePageRequest(int toPage, int isSync){
		setApi("com.taobao.alimama.favorite.findFavorite");
		addParam(TO_PAGE, toPage);
		addParam(IS_SYNC, isSync);
		addParam("type", 1L);
		addParam("imageSize", ImageUtils.getImageSize());
	}
	
	/**
	 * Same as the two-argument form, additionally sorted by the given order
	 * (modification time when null).
	 */
	public FindFavoritePageRequest(int toPage, int isSync, String orderStr) {
		setApi("com.taobao.alimama.favorite.findFavorite");
		addParam(TO_PAGE, toPage);
		addParam(IS_SYNC, isSync);
		addParam("type", 1L);
		addParam("imageSize", ImageUtils.getImageSize());
		addParam(ORDER_STR, orderStr == null ? MODIFIED_TIME : orderStr);
	}

}

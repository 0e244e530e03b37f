/*
 * Splits a URL into a base and a map of query values that stay encoded. Values are decoded on read
 * and encoded on write, and the URL is rebuilt from the map.
 */
package com.taobao.munion.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParser {

	Map<String, String> params = new HashMap<String, String>();
	String baseUrl ;
	
	public UrlParser(String url){
		int paramStartFlagPos = url.indexOf("?");
		// A URL without "?", or one starting with it, keeps no parameters and a null base.
		if(paramStartFlagPos > 0){
			this.baseUrl = url.substring(0, paramStartFlagPos);
			String rawParamString = url.substring(paramStartFlagPos+1);
			String[] rawParams = rawParamString.split("&");
			if(rawParams != null){
				for(int i=0; i< rawParams.length; i++){
					String[] pair = rawParams[i].split("=");
					// Only pairs with exactly one '=' are kept: "k=v" stays, while "flag", "k="
					// and "a=b=c" are dropped. A repeated key keeps its last value.
					if(pair != null && pair.length == 2){
						params.put(pair[0], pair[1]);
					}
				}
			}
		}
	}
	
	// Returns the decoded value, or an empty string if it is missing or cannot be decoded.
	public String getParam(String key){
		String encodedValue = params.get(key);
		String decodedValue = "";
		try {
			decodedValue = URLDecoder.decode(encodedValue, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return decodedValue;
	}
	
	public String setParam(String key, String value){
		try {
			String encodedValue = URLEncoder.encode(value, "UTF-8");
			params.put(key, encodedValue);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String newUrl = baseUrl+"?";
		// Pairs come out in HashMap order, not the original order, and every pair, the last one
		// included, is followed by "&".
		for(Map.Entry<String, String> entry :params.entrySet()) {
			newUrl = newUrl + StringUtils.concat(entry.getKey(), "=", entry.getValue(), "&");
		}
		return newUrl;
	}
	
}

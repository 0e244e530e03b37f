/*
 * Null-tolerant string helpers that turn null into the empty string and join values with a
 * StringBuilder.
 */
package com.taobao.munion.utils;

public class StringUtils {

	public static String toSafeString(Object msg){
		return msg == null ? "" : msg.toString();
	}
	
	public static boolean isEmpty(Object msg) {
		return msg == null || toSafeString(msg).length() == 0;
	}
	
	public static String concat(Object... elements) {
		StringBuilder builder = new StringBuilder();
		for(Object element : elements) {
			// A null element is appended as the text null, not skipped.
			builder.append(element);
		}
		return builder.toString();
		
	}
	
}

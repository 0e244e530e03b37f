package com.ut.page;

/** Page names: an activity's page is named by its class's simple name; "||" and line breaks are taken out of names. */
public class PageNames {
	public static String escapeSpecialChars(String s) {
		return s == null ? null : s.replace("||", "|").replace("\n", " ").replace("\r", " ");
	}

	public static String lookupPageName(String pageKey) {
		if (pageKey == null || !pageKey.contains(".")) {
			return null;
		}
		return pageKey.substring(pageKey.lastIndexOf('.') + 1);
	}
}

package com.renleno.live.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SinaWBUtils {
	
	/**
	 * Preference for access token.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	/**
	 * 存储key对应的value
	 */
	public void saveKey(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public String getKey(Context context,String key) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		String accessToken = pref.getString(key, "");
		return accessToken;
	}
	
	public long getExpiresTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		long expiresTime = pref.getLong("expiresTime", 0);
		return expiresTime;
	}
	
	public long getExpiresTime(Context context, String pfx) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		long expiresTime = pref.getLong(pfx, 0);
		return expiresTime;
	}
	
	public void setExpiresTime(Context context, long expiresTime) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("expiresTime", expiresTime);
		editor.commit();
	}

	public void setExpiresTime(Context context, long expiresTime, String pfx) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(pfx, expiresTime);
		editor.commit();
	}
	
	/**
	 * 清空本地缓存的token信息
	 */
	public void clearToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
	
}

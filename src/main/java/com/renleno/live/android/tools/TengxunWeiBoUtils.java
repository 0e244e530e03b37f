/*
 * Persists tokens, expiry times and other strings in a private preferences file named
 * com_tengxun_weibo_sdk_android. The class carries no fields beyond that name, so instances are
 * interchangeable. Each call opens the file through the given context, and each write is committed
 * synchronously. Reads of absent keys give an empty string or 0.
 */
package com.renleno.live.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class TengxunWeiBoUtils {

	/**
	 * Preference for access token.
	 */
	private static final String PREFERENCES_NAME = "com_tengxun_weibo_sdk_android";

	/**
	 * 存储key对应的value
	 */
	public void saveKey(Context context, String key, String value) {
		// Shares its key space with setAccessToken, so when both write the same key, only the
		// later value is kept.
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 存储 token
	 * @param context
	 * @param prefix
	 * @param accessToken
	 */
	public void setAccessToken(Context context, String prefix, String accessToken) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(prefix, accessToken);
		editor.commit();
	}

	/**
	 * Same lookup as getKey; the two differ only in name.
	 */
	public String getAccessToken(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		String accessToken = pref.getString(key, "");
		return accessToken;
	}

	/**
	 * 存放过期时间
	 * @param context
	 * @param expiresTime
	 */
	public void setExpiresTime(Context context, long expiresTime) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("expiresTime", expiresTime);
		editor.commit();
	}

	public void setExpiresTime(Context context, long expiresTime, String prefix) {
		// prefix becomes the full key, so values under different prefixes and the plain
		// "expiresTime" entry coexist.
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(prefix, expiresTime);
		editor.commit();
	}

	public long getExpiresTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		long expiresTime = pref.getLong("expiresTime", 0);
		return expiresTime;
	}

	public long getExpiresTime(Context context, String prefix) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		// Returns 0 when nothing is stored under prefix, which a caller cannot tell apart from a
		// stored 0.
		long expiresTime = pref.getLong(prefix, 0);
		return expiresTime;
	}

	/**
	 * 获取key数据
	 * @param context
	 * @param key
	 * @return
	 */
	public String getKey(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		String value = pref.getString(key, "");
		return value;
	}

	/**
	 * 清空本地缓存的token信息
	 */
	public void clearToken(Context context) {
		// Clears the entire file, not just tokens, so expiry times and saveKey entries go too.
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

}

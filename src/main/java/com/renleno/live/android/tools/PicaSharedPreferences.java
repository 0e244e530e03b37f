/*
 * Process-wide singleton over the app's default SharedPreferences file. getInstance creates it on
 * the first call and keeps that first context. Every getter and setter reopens the default
 * preferences through that context, and each setter commits synchronously before returning.
 * Getters fall back to 0 or an empty string for absent keys.
 */
package com.renleno.live.android.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PicaSharedPreferences {
	
	private Context mContext;
	private static PicaSharedPreferences instance;
	
	public SharedPreferences mSharedPreferences	= null;
	
	private PicaSharedPreferences(Context context){
		this.mContext	= context;
	}
	
	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static PicaSharedPreferences getInstance(Context context){
		if(instance == null){
			instance = new PicaSharedPreferences(context);
		}
		return instance;
	}
	
	/* ================ SharedPreferences Function List ================ */

	private SharedPreferences.Editor getEditor() {
		SharedPreferences pref = getPreferences();
		return pref.edit();
	}

	/**
	 * Get preferences
	 * 
	 * @return
	 */
	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/** 清空本地缓存的全部数据 */
	public void clear(Context context) {
		// Removes every key in the default preferences file, whichever setter wrote it.
		SharedPreferences.Editor editor = getEditor();
		editor.clear();
		editor.commit();
	}

	//过期时间
	public void setExpiresTime(long expiresTime) {
		SharedPreferences.Editor editor = getEditor();
		editor.putLong("expiresTime", expiresTime);
		editor.commit();
	}

	/**
	 * prefix is used as the whole key; nothing is prepended to it.
	 */
	public void setExpiresTime(long expiresTime, String prefix) {
		SharedPreferences.Editor editor = getEditor();
		editor.putLong(prefix, expiresTime);
		editor.commit();
	}

	public long getExpiresTime() {
		long expiresTime = getPreferences().getLong("expiresTime", 0);
		return expiresTime;
	}

	public long getExpiresTime(String prefix) {
		long expiresTime = getPreferences().getLong(prefix, 0);
		return expiresTime;
	}
	
	//调用API时需要的AccessToken
	public void setAccessToken(String prefix,String accessToken) {
		// Writes to the same string key space as setKey: setAccessToken("a", "t") followed by
		// getKey("a") returns "t".
		SharedPreferences.Editor editor = getEditor();
		editor.putString(prefix, accessToken);
		editor.commit();
	}

	public String getAccessToken(String key) {
		String accessToken = getPreferences().getString(key, "");
		return accessToken;
	}

	//保存其他数据
	public void setKey(String key,String value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(key, value);
		editor.commit();
	}

	public String getKey(String key) {
		String value = getPreferences().getString(key, "");
		return value;
	}
	
	public void setInt_Key(String key,int value){
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public int getInt_Key(String key){
		// Returns 0 when the key is absent. SharedPreferences throws ClassCastException if the key
		// holds a non-int value, such as one saved by setKey.
		int value = getPreferences().getInt(key, 0);
		return value;
	}
	
}

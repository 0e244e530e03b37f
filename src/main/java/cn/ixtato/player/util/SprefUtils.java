/*
 * Keeps one process-wide wrapper around a private preferences file for string values.
 */
package cn.ixtato.player.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 播放器的SharedPreferences存取
 */
public class SprefUtils {

	private static SprefUtils instance;
	private final SharedPreferences sp;

	private SprefUtils(Context context) {
		// Uses the application context, so the singleton does not hold on to the Activity passed
		// on the first call.
		sp = context.getApplicationContext().getSharedPreferences("cntv_player", Context.MODE_PRIVATE);
	}

	public static synchronized SprefUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SprefUtils(context);
		}
		return instance;
	}

	public String getString(String key) {
		// Returns null for keys that were never stored.
		return sp.getString(key, null);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}

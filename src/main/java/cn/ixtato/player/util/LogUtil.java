/*
 * Thin wrappers over android.util.Log that prefix every tag with a fixed string and log only when
 * LOGGER_LEVEL exceeds the method's level constant.
 */
package cn.ixtato.player.util;

import android.util.Log;

public class LogUtil {
	private static final int LOGGER_VERBOSE = 1;
	private static final int LOGGER_DEBUG = 2;
	private static final int LOGGER_INFO = 3;
	private static final int LOGGER_WARN = 4;
	private static final int LOGGER_ERROR = 5;

	/**
	 * At 0 no wrapper passes its check, so every call returns 0 without logging; a value of 6
	 * would enable all five.
	 */
	private static int LOGGER_LEVEL = 0;

	public static int v(String TAG, String data) {
		return LOGGER_LEVEL > LOGGER_VERBOSE ? Log.v("cntvmedia" + TAG, data) : 0;
	}

	public static int d(String TAG, String data) {
		return LOGGER_LEVEL > LOGGER_DEBUG ? Log.d("cntvmedia" + TAG, data) : 0;
	}

	public static int i(String TAG, String data) {
		return LOGGER_LEVEL > LOGGER_INFO ? Log.i("cntvmedia" + TAG, data) : 0;
	}

	public static int w(String TAG, String data) {
		return LOGGER_LEVEL > LOGGER_WARN ? Log.w("cntvmedia" + TAG, data) : 0;
	}

	public static int e(String TAG, String data) {
		return LOGGER_LEVEL > LOGGER_ERROR ? Log.e("cntvmedia" + TAG, data) : 0;
	}

}

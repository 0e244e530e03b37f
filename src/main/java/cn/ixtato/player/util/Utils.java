/*
 * Collects small device, text and network helpers; each reads one Android service or resource and
 * returns a plain value.
 */
package cn.ixtato.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

/**
 * 通用工具
 */
public class Utils {

	/** 系统的 SDK 版本 */
	public static int systemVersions() {
		return Build.VERSION.SDK_INT;
	}

	/** 文字的宽和高 */
	public static int[] getStringBounds(Paint paint, String text) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Width and height come from the glyphs' tight bounding box, so they can be smaller than
		// the line height.
		return new int[] { bounds.width(), bounds.height() };
	}

	/** 图片缓存目录, 无外部存储时用应用缓存目录 */
	public static String getCachePath(Context context) {
		java.io.File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// Null only when both the external and the internal cache directories are unavailable.
		return dir == null ? null : dir.getAbsolutePath();
	}

	/** 屏幕宽度(像素) */
	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 字符串转整数, 无效时为0 */
	public static int strToInt(String s) {
		try {
			// Surrounding spaces are trimmed. Null, empty or non-numeric strings and values
			// outside the int range give 0, e.g. " 42 " gives 42.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 是否有可用网络 */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and the lack of an active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

package cn.ixtato.player.util;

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
		return new int[] { bounds.width(), bounds.height() };
	}
}

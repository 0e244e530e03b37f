/*
 * Gives the app's file location paths, preferring external files storage and falling back to
 * internal files when external storage is unavailable.
 */
package cn.ixtato.player.core;

import android.content.Context;

/**
 * P2P内核的文件位置
 */
public class CBoxFileUtil {

	/** 应用在外部存储上的目录 */
	public static String getAppFilePath(Context context) {
		return context.getExternalFilesDir(null) == null ? context.getFilesDir().getPath()
				: context.getExternalFilesDir(null).getPath();
	}

	/** 应用数据目录的前缀, 后接包名 */
	public static String getDataPath() {
		return "/data/data/";
	}
}

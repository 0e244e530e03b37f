/*
 * Builds progress dialogs for activities through a lazily created shared instance.
 */
package cn.ixtato.player.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 对话框
 */
public class DialogUtil {

	private static DialogUtil instance;

	public static DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	/** 带文字的进度框, 未显示 */
	public ProgressDialog createProgress(Activity activity, int strRes) {
		// The dialog is returned unshown, so the caller decides when to show and dismiss it.
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(strRes));
		return dialog;
	}
}

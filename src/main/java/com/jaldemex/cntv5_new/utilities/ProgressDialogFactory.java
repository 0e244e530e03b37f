package com.jaldemex.cntv5_new.utilities;

import android.app.ProgressDialog;
import android.content.Context;

/** Shows the progress dialog that the loading screens share. */
public class ProgressDialogFactory {

	public static ProgressDialog CreateToShow(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.show();
		return dialog;
	}
}

/*
 * Reports the running SDK level, and whether the screen is non-interactive. A missing power
 * service counts as the screen being on.
 */
package org.ut.android.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class AndroidVersion {
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isScreenOff(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm != null && !pm.isInteractive();
	}
}

/*
 * Gathers a device snapshot for the tracker: OS release, build display string, network type,
 * whole-hour time zone offset, language, carrier name and a root flag.
 */
package com.alnonia.mobiledissector.collector.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alnonia.mobiledissector.entity.OSInfo;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/*
 * 获取系统属性
 */
public class OSProvider {

	public static OSInfo getOSInfo(Context context) {
		OSInfo osInfo = new OSInfo();
		osInfo.setOSName("Android " + Build.VERSION.RELEASE);
		osInfo.setModName(Build.DISPLAY);
		osInfo.setAccessType(getAccessType(context));
		// Integer division of the raw offset in milliseconds, ignoring daylight saving. A zone at
		// +5:30 gives 19800000 / 3600000 = 5, so half hours are dropped.
		int offset = TimeZone.getDefault().getRawOffset() / 3600000;
		osInfo.setTimezone(String.valueOf(offset));
		osInfo.setLanguage(Locale.getDefault().getLanguage());
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		osInfo.setCarrier(tm == null ? null : tm.getNetworkOperatorName());
		// 1 when an su binary exists at either path, else 0.
		osInfo.setIsRoot(new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? 1 : 0);
		return osInfo;
	}

	// 联网方式: wifi, mobile 或 "-"
	private static String getAccessType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "-";
		}
		// Any connected type other than wifi is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}

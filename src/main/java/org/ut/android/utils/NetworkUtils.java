/*
 * Checks for a connected active network, and shifts dates by a fixed offset, set at construction,
 * before returning or formatting them.
 */
package org.ut.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网络状态, 及按服务器时间(本机时间加偏差)记录的时间
 */
public class NetworkUtils {
	private final long timeOffset;

	public NetworkUtils(long timeOffset) {
		this.timeOffset = timeOffset;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public long getTime(Date date) {
		return date.getTime() + timeOffset;
	}

	public String formatTime(Date date) {
		// For example, with an offset of 1000, a date at 12:00:00 formats as 12:00:01. The pattern
		// uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(getTime(date)));
	}
}

package com.renleno.live.android.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixtato.activity.R;

import java.util.Date;

import cn.ixtato.player.util.DateUtil;

/** Helpers shared by the live module. */
public class Util {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * @param showTip whether to tell the user to check the network when there is none
	 */
	public static boolean isNetworkAvailable(Context context, boolean showTip) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean available = info != null && info.isConnected();
		if (!available && showTip) {
			Toast.makeText(context, R.string.str_check_network, Toast.LENGTH_LONG).show();
		}
		return available;
	}

	public static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static Intent getAlarmIntent() {
		return new Intent();
	}

	/** The broadcast that an alarm for the given programme id fires; the same id gives the same one, so it can be cancelled. */
	public static PendingIntent getAlarmPendingIntent(Context context, int requestCode, Intent intent) {
		return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** Formats a time in milliseconds with the given pattern, e.g. "HH:mm". */
	public static String getTimeShort(long millis, String pattern) {
		return DateUtil.getTimeString(new Date(millis), pattern);
	}
}

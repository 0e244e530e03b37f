/*
 * Holds app-wide helpers: a lazily created shared instance, an MD5 signature over the request
 * parameters joined with no separator, and a notification that opens the live player when a
 * reserved program starts.
 */
package com.jaldemex.cntv5_new.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alnonia.mobiledissector.util.BasicHelper;
import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.VideoInfoUT;

/**
 * 全局工具
 */
public class Global {

	private static Global instance;

	public static Global getInstance() {
		if (instance == null) {
			instance = new Global();
		}
		return instance;
	}

	/** 接口签名: key, secret, 接口名和类型连起来的 MD5 (32位小写十六进制) */
	public static String GetMD5Code(String key, String secret, String apiname, String type) {
		return BasicHelper.generateMD5(key + secret + apiname + type);
	}

	/** 预约的节目开始了: 通知, 点开即播放它的直播 */
	public void PushAlarmNotification(Context context, VideoInfoUT videoInfo) {
		Intent play = VideoLoader.playerIntent(context, videoInfo.getUrl(), videoInfo.getName());
		// Hashing the video id gives each program one id, so a second alarm for the same program
		// replaces its notification, and FLAG_UPDATE_CURRENT updates the matching pending intent
		// instead of adding another.
		int id = videoInfo.getVID().hashCode(); // the notification's id, also its intent's request code
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("预约提醒").setContentText("您预约的 \"" + videoInfo.getName() + "\" 开始直播了")
				.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, id, play,
						PendingIntent.FLAG_UPDATE_CURRENT)).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}

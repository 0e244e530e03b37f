package com.jaldemex.cntv5_new.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.VideoInfoUT;
import com.renleno.live.android.low_video.NewPlayer;
import com.renleno.live.android.low_video.VideoInfo;

import java.security.MessageDigest;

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
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((key + secret + apiname + type).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 预约的节目开始了: 通知, 点开即播放它的直播 */
	public void PushAlarmNotification(Context context, VideoInfoUT videoInfo) {
		VideoInfo info = new VideoInfo();
		info.setFlags(1);
		info.setTitle(videoInfo.getName());
		info.setUrl(videoInfo.getUrl());
		Intent play = new Intent(context, NewPlayer.class).putExtra("url", videoInfo.getUrl())
				.putExtra("title", videoInfo.getName()).putExtra("VideoInfo", info)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("预约提醒").setContentText("您预约的 \"" + videoInfo.getName() + "\" 开始直播了")
				.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, 0, play,
						PendingIntent.FLAG_UPDATE_CURRENT)).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(videoInfo.getVID().hashCode(),
				notification);
	}
}

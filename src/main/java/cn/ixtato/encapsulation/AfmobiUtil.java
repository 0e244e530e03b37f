/*
 * Sends push registration, unregistration and start commands as startService intents aimed at a
 * service inside this app's own package. Register and unregister both attach a broadcast
 * PendingIntent for the app and the application id that C2DUtil returns for this package.
 * startPushService registers first, then sends the start command; stopPushService only
 * unregisters.
 */
package cn.ixtato.encapsulation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelvania.c2u.C2DUtil;

/**
 * 推送工具类
 * 
 */
public class AfmobiUtil {
	/**
	 * 注册推送
	 * 
	 * @param activity
	 */
	public static void afmobiRegister(Context activity) {
		Intent intent = new Intent("com.pelvania.c2u.intent.REGISTER");
		// The broadcast PendingIntent uses request code 0 and no flags, and is addressed to this
		// package, so the service can tell which app is calling.
		intent.putExtra("app", PendingIntent.getBroadcast(activity, 0, new Intent().setPackage(activity.getPackageName()), 0));
		intent.putExtra("appId", C2DUtil.getApplicationId(activity, activity.getPackageName()));
		intent.putExtra("clientId", "");
		// setPackage limits the intent to this app's package instead of leaving the target open.
		activity.startService(intent.setPackage(activity.getPackageName()));
	}

	/***
	 * 注销推送
	 * 
	 * @param activity
	 */
	public static void afmobiUnRegister(Context activity) {
		Intent intent = new Intent("com.pelvania.c2u.intent.UNREGISTER");
		intent.putExtra("app", PendingIntent.getBroadcast(activity, 0, new Intent().setPackage(activity.getPackageName()), 0)).putExtra("appId", C2DUtil.getApplicationId(activity, activity.getPackageName()));
		activity.startService(intent.setPackage(activity.getPackageName()));
	}

	/**
	 * 停止推送
	 * 
	 * @param activity
	 */
	public static void stopPushService(Context activity) {
		afmobiUnRegister(activity);
	}

	/***
	 * 开始推送服务
	 * 
	 * @param activity
	 */
	public static void startPushService(Context activity) {
		// The register command is queued before the start command, so the service gets the
		// registration extras first.
		afmobiRegister(activity);
		Intent intent = new Intent("com.pelvania.c2u.intent.START_PUSH_SERVICE");
		activity.startService(intent.setPackage(activity.getPackageName()));
	}
}

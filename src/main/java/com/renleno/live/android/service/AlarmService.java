/*
 * Turns a programme reminder into something the user sees. onStart takes the serialized
 * PlaybillEntityItem from the start intent and reads the app_killprocess preference. It then
 * either opens AlarmNotifyActivity with the programme or posts a notification that opens
 * LiveActivity, and afterwards stops the service. onBind returns null, so the service works only
 * when started.
 */
package com.renleno.live.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.LiveActivity;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.tools.LogUtils;
import com.renleno.live.android.tools.PicaSharedPreferences;
import com.renleno.live.android.tools.Util;
import com.renleno.live.android.ui.activity.AlarmNotifyActivity;

public class AlarmService extends Service {
	public final static String ACTION_SERVICE_ORDER = "com.ixtato.activity.ACTION_SERVICE_ORDER";
	
	/**
	 * Set at the start of each onStart from the intent extra, so a later start overwrites it.
	 */
	private PlaybillEntityItem entityItem;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if(intent != null && intent.hasExtra("PlaybillEntityItem")){
			entityItem = (PlaybillEntityItem)intent.getSerializableExtra("PlaybillEntityItem");
		} else { // restarted without its programme: nothing to remind of
			stopSelf();
			return;
		}
		
		Context context = getApplicationContext();
		
		// getKey yields an empty string when the key was never stored, which takes the
		// reminder-screen branch below.
		String appCode = PicaSharedPreferences.getInstance(getApplicationContext()).getKey("app_killprocess");
		
		if(LogUtils.DEBUG){
			LogUtils.v("appCode =============>>>>>>>>>>>  "+appCode);
		}
		
		// No app code, or code "5001": open the reminder screen; otherwise post a notification
		if(Util.isEmpty(appCode) || appCode.equals("5001")){
			
			Intent intentAlarm = new Intent(context,AlarmNotifyActivity.class);
			// Required because the application context is not an activity; without NEW_TASK,
			// startActivity throws.
			intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			intentAlarm.putExtra("PlaybillEntityItem",entityItem);
			
			context.startActivity(intentAlarm);
		}else{
			
			NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = "央视体育预约通知";
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			notification.defaults = Notification.DEFAULT_SOUND;
			// AUTO_CANCEL removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			CharSequence contentTitle = "央视体育预约提醒";
			CharSequence contentText = "您预约的  \"" + entityItem.getTitle() + "\" 已到期";

			Intent notificationIntent = new Intent(this, LiveActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 and no flags, so every reminder shares one PendingIntent to
			// LiveActivity, and it carries no programme data.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			
			// The programme id, as an int, is the notification id. Reminders for different
			// programmes stay separate, while a second reminder for the same id replaces the
			// first.
			mNotificationManager.notify(Integer.valueOf(entityItem.getId()), notification);
		}
		
		// Stops the service named by the start intent once the reminder has been shown.
		stopService(intent);
	}
}

/*
 * Concrete push receiver that turns each pushed message into a system notification that opens
 * SplashActivity. onMessage parses the JSON bytes into an id, alert text and an optional url, then
 * notifyMessage builds a notification with big text, sound, vibration and a custom layout. The
 * registration and error callbacks only log. decodeId splits a query string into a Bundle.
 */
package cn.ixtato.encapsulation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.SplashActivity;
import com.renleno.live.android.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CCTVPushReceiver extends C2DBaseReceiver {
	public static final String TAG = "CCTVPushReceiver";

	@Override
	public void onError(Context context, String errorId) {
		Log.e(TAG, errorId);
	}

	/**
	 * 消息回单回调。 <br>
	 * 消息格式中message是一个json字符串，包含 id（推送通知的类型）、aps->alert（消息内容）和可选的 url。 <br>
	 * 
	 * @param context
	 *            context
	 * @param message
	 *            推送消息
	 */
	@Override
	protected void onMessage(Context context, byte[] message) {
		// new String(message) decodes the bytes with the platform default charset.
		Log.d(TAG, "context:" + context + " message:" + new String(message));
		String id = null;
		String msg = null;
		String url = "";
		try {
			JSONObject jobject = new JSONObject(new String(message));
			// getString throws if "id" is missing. The catch then leaves id null, while msg and
			// url keep what was parsed before the failure.
			id = jobject.getString("id");
			JSONObject alert = jobject.getJSONObject("aps");
			// optString returns an empty string when "alert" is absent, so the notification text
			// becomes empty rather than null.
			msg = alert.optString("alert");
			url = jobject.optString("url");
		} catch (JSONException e) {
			Log.d(TAG, "context:" + context + " JSONException:" + e.toString());
			e.printStackTrace();
		}

		// id must be a decimal integer string, e.g. "7" becomes 7. If parsing failed and id is
		// null, parseInt throws, the exception reaches onHandleIntent's catch, and no notification
		// is shown.
		notifyMessage(Integer.parseInt(id), msg, url, context);
	}

	/**
	 * 消息推送提示
	 * */
	private void notifyMessage(int id, String message, String url, Context mContext) {
		Notification.Builder mBuilder = new Notification
				.Builder(this);
		mBuilder.setSmallIcon(R.drawable.bar_icon);
		mBuilder.setContentTitle(getResources().getString(cn.ixtato.player.R.string.app_name));
		mBuilder.setContentText(message);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setTicker(message);
		// Vibration pattern: 0 ms wait, then 100 ms of vibration. DEFAULT_SOUND on the next line
		// adds only the default sound.
		mBuilder.setVibrate(new long[]{0, 100});
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);

		Notification.BigTextStyle bts = new Notification
				.BigTextStyle();
		bts.bigText(message);
		mBuilder.setStyle(bts);
		// The custom layout replaces the standard content view and shows the icon, app name,
		// message and current time.
		RemoteViews rvNotification = new RemoteViews(getPackageName(), R.layout.notification_push_xh);

		rvNotification.setImageViewResource(R.id.image_notification, R.drawable.bar_icon);
		rvNotification.setTextViewText(R.id.title_notification, getResources().getString(cn.ixtato.player.R.string.app_name));
		rvNotification.setTextViewText(R.id.text_notification, message);
		rvNotification.setTextViewText(R.id.tvTime, Util.getTimeShort(System.currentTimeMillis(), "HH:mm"));
		mBuilder.setContent(rvNotification);

		Intent resultIntent = new Intent(this, SplashActivity.class);
		final int CNTVSPORT_Notify_ID = 1540;
		// The request code differs per message id, e.g. id 7 gives 1547. FLAG_UPDATE_CURRENT
		// reuses an existing PendingIntent with that code and updates it.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this,CNTVSPORT_Notify_ID + id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setAutoCancel(true);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is fixed at 1540, so each new message replaces the one shown before.
		mNotificationManager.notify(CNTVSPORT_Notify_ID, mBuilder.build());
	}

	/**
	 * 客户端当前clienId,供服务端下发设备推送CID的消息
	 * 
	 * @param context
	 * @param clientId
	 *            当前手机所在地的手机推送id,服务端接口用到
	 */
	@Override
	public void onRegistered(Context context, String clientId) {
		Log.d(TAG, clientId);
	}

	/**
	 * 取消注册
	 * 
	 * @param context
	 * @param unregistered
	 */
	@Override
	public void onUnRegistered(Context context, boolean unregistered) {
		Log.d(TAG, unregistered+"");
	}
	
	/**
	 * Takes the text after the first '?', splits it on '&' and keeps only parts that split into
	 * exactly two pieces on '='. For example, "p?x=1&y&z=2=3" yields {x:"1"}. A null string or one
	 * without '?' gives an empty Bundle.
	 */
	Bundle decodeId(String qs) {
        Bundle ret = new Bundle();
        if (qs!=null&&qs.indexOf("?") != -1) {
	            String p = qs.substring((qs.indexOf("?") + 1),qs.length());
	            System.out.println(p);
	            String[] vs = p.split("&");
	            for (String param : vs) {
	                String[] v = param.split("=");
	                if (v.length == 2) {
	                    ret.putString(v[0], v[1]);
	                }
	            }
	        }
        return ret;
    }
}

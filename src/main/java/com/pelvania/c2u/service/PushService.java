/*
 * Android service that drives the static PushManager through command intents. The static helpers
 * build START, RESTART, PAUSE, RESUME and STOP intents. All except stop send only when
 * isNeedToStartService approves, and stop always sends. onStart and onStartCommand pass each
 * intent to SingleThreadService, where onHandleIntent maps the action to a PushManager call; a
 * null intent counts as start. globalStopPushService remembers a stop that arrived without a cause
 * extra, and the next start turns that into a restart plus a state broadcast. A nested helper
 * reaches startForeground or setForeground by reflection.
 */
package com.pelvania.c2u.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.IBinder;
import android.util.Log;

import com.pelvania.c2u.PushEngine;
import com.pelvania.c2u.push.PushManager;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.NetworkUtil;
import com.pelvania.c2u.util.SingleThreadService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <pre>
 * 实时服务
 * </pre>
 * 
 * 
 */
@SuppressWarnings({ "deprecation", "static-access" })
public class PushService extends Service {

	/**
	 * LOG_TAG
	 */
	private static final String TAG = "PushService";

	// It is static, so every service instance and the static helpers in this process share one
	// manager, and it survives the service being recreated.
	private static PushManager pushManager = new PushManager(); /** < 实时服务处理器 */

	// Once bound, the socket is kept for the life of the process. Keeping it open is what claims
	// the shared name.
	private static LocalServerSocket lss = null;
	// Set by a stop without a cause and cleared by the next start that has network. It lives only
	// in memory for this process.
	public static boolean globalStopPushService = false;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started with intents, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping goes through SingleThreadService.execute, the same path that command handling
		// uses, rather than running on the main thread.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				pushManager.stop();
			}
		};
		SingleThreadService.execute(r);
	}

	/**
	 * onStart
	 * 
	 * @param Intent
	 *            intent
	 * @param int startId
	 * @return void
	 */
	@Override
	@SuppressWarnings("unused")
	public void onStart(Intent intent, int startId) {
		// On platforms that call onStartCommand, that override handles the intent. Both paths end
		// in onHandleCommand.
		onHandleCommand(this, intent);
	}

	/**
	 * onStartCommand
	 * 
	 * @param Intent
	 *            intent
	 * @param int flags
	 * @param int startId
	 * @return int
	 */
	@Override
	@SuppressWarnings("unused")
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may recreate the service after killing it and deliver a
		// null intent. onHandleIntent treats a null intent as a start.
		onHandleCommand(this, intent);
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	private void onHandleCommand(final Service service, final Intent intent) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Any Throwable from PushManager is logged here rather than thrown out of the
				// runnable on the worker thread.
				try {
					onHandleIntent(service, intent);
				} catch (Throwable t) {
					LogUtil.d(TAG, "[wzz]onHandleCommand error", t);
				}
			}
		};
		SingleThreadService.execute(r);
	}

	private void onHandleIntent(Service service, Intent intent) {
		LogUtil.d(TAG, "PushService called with intent " + intent
				+ ", cause:"
				+ (intent == null ? "" : intent.getStringExtra("com.pelvania.c2u.data.PUSH_SERVICE_CAUSE")));

		// A null intent comes from a sticky restart and is handled like an explicit start command.
		if (intent == null || "com.pelvania.c2u.intent.START_PUSH_SERVICE".equals(intent.getAction())) {
			// Without a data network the start is ignored completely, and globalStopPushService
			// keeps its value.
			if (!NetworkUtil.isConnected()) {
				LogUtil.d(TAG, "no data network, ignore start service command");
			} else if (globalStopPushService) {
				LogUtil.d(TAG, "[xt]push restart");
				// After a global stop, the manager is restarted instead of started. Other apps are
				// then told push is on, and the flag is cleared.
				pushManager.restart();
				RegistrationService.sendPushStateBroadcast(true);
				globalStopPushService = false;
			} else {
				pushManager.start();
			}

		} else if ("com.pelvania.c2u.intent.RESTART_PUSH_SERVICE".equals(intent.getAction())) {
			pushManager.restart();
		} else if ("com.pelvania.c2u.intent.PAUSE_PUSH_SERVICE".equals(intent.getAction())) {
			pushManager.pause();
		} else if ("com.pelvania.c2u.intent.RESUME_PUSH_SERVICE".equals(intent.getAction())) {
			pushManager.resume();
		} else if ("com.pelvania.c2u.intent.STOP_PUSH_SERVICE".equals(intent.getAction())) {
			pushManager.stop();
			// The static helper always adds a cause, so only a stop intent without one, sent from
			// elsewhere, marks a global stop and broadcasts the off state.
			if (!intent.hasExtra("com.pelvania.c2u.data.PUSH_SERVICE_CAUSE")) {
				globalStopPushService = true;
				RegistrationService.sendPushStateBroadcast(false);
			}
		} else {
			LogUtil.d(TAG, "go to stop Service!");
			// An unknown action stops the service. onDestroy then stops the push manager.
			service.stopSelf();
		}
	}

	public static void restartPushService(String cause) {
		Intent i = new Intent();
		i.setAction("com.pelvania.c2u.intent.RESTART_PUSH_SERVICE");
		i.putExtra("com.pelvania.c2u.data.PUSH_SERVICE_CAUSE", cause);
		i.setClass(PushEngine.context, PushService.class);
		// The intent is sent only if this process holds the local socket and at least one app is
		// registered or subscribed.
		if (isNeedToStartService()) {
			PushEngine.context.startService(i);
		}

	}

	public static void stopPushService(String cause) {
		LogUtil.i(TAG, "intent Stop Service !" + cause);
		Intent i = new Intent();
		i.setAction("com.pelvania.c2u.intent.STOP_PUSH_SERVICE");
		i.putExtra("com.pelvania.c2u.data.PUSH_SERVICE_CAUSE", cause);
		i.setClass(PushEngine.context, PushService.class);
		// Stop is sent without the isNeedToStartService check, so any process can stop its own
		// service.
		PushEngine.context.startService(i);
	}

	public static void startPushService(String cause) {
		Intent i = new Intent();
		i.setAction("com.pelvania.c2u.intent.START_PUSH_SERVICE");
		i.putExtra("com.pelvania.c2u.data.PUSH_SERVICE_CAUSE", cause);
		i.setClass(PushEngine.context, PushService.class);
		if (isNeedToStartService()) {
			PushEngine.context.startService(i);
		}
	}

	public static void resumePushService(String cause) {
		Log.d("xr", "PushService.resumePushService()");
		Intent i = new Intent();
		i.setAction("com.pelvania.c2u.intent.RESUME_PUSH_SERVICE");
		i.putExtra("com.pelvania.c2u.data.PUSH_SERVICE_CAUSE", cause);
		i.setClass(PushEngine.context, PushService.class);
		// Returns early when neither map has entries. Otherwise the same check as the other
		// helpers applies.
		if (RegistrationService.subscribedAppMap.size() <= 0 && RegistrationService.registeredAppMap.size() <= 0) {
			LogUtil.d(TAG, "Now no one bind!");
			return;
		} else if (isNeedToStartService()) {
			PushEngine.context.startService(i);
		}
	}

	public static void pausePushService(String cause) {
		Intent i = new Intent();
		i.setAction("com.pelvania.c2u.intent.PAUSE_PUSH_SERVICE");
		i.putExtra("com.pelvania.c2u.data.PUSH_SERVICE_CAUSE", cause);
		i.setClass(PushEngine.context, PushService.class);
		if (isNeedToStartService()) {
			PushEngine.context.startService(i);
		}
	}

	private static boolean isNeedToStartService() {

		// The first call tries to bind the abstract socket name. If another process holds it, the
		// IOException leaves lss null, and every later call tries again. So this process can take
		// over once the name is free.
		if (lss == null) {
			try {
				lss = new LocalServerSocket("com.pelvania.c2u.single.local.server");
				LogUtil.d(TAG, "get The LocalServerSocket");
			} catch (IOException e) {
				LogUtil.d(TAG, "Push Service might already has been started in other application." + e);
			}
		}

		// Returns true only when haveSubscription is set, a map is non-empty and lss is bound. For
		// example, with subscription on, 0 subscribed and 2 registered apps, the result is true if
		// the socket is held and false if it is not.
		if (!RegistrationService.haveSubscription) {
			LogUtil.d(TAG, "Now no one bind!");
		} else if ((RegistrationService.subscribedAppMap.size() > 0 || RegistrationService.registeredAppMap.size() > 0)
				&& lss != null) {
			return true;
		}
		return false;
	}

	/**
	 * This is a wrapper class that exposes the functionality of the new
	 * android.app.Service#startForeground method on older APIs, falling back
	 * on Service#setForeground(boolean).
	 * 
	 * 在最顶部显示一条Notification信息
	 */
	@SuppressWarnings("rawtypes")
	private static final class CompatServiceForground {

		private NotificationManager mNM; /**< 消息通知服务 */
		private Method mSetForeground; /**< Method的实例，对应Service.setForeground方法 */
		private Method mStartForeground; /**< Method的实例，对应Service.startForeground方法 */
		private Method mStopForeground; /**< Method的实例，对应Service.stopForeground方法 */

		/** 参数类型 ，对应setForeground方法，boolean类型的参数 */
		private static final Class<?>[] mSetForegroundSignature = new Class[] { boolean.class };
		/** 参数类型 ，对应startForeground方法，参数有id，Notification */
		private static final Class<?>[] mStartForegroundSignature = new Class[] { int.class, Notification.class };
		/** 参数类型 ，对应stopForeground方法，boolean类型的参数 */
		private static final Class<?>[] mStopForegroundSignature = new Class[] { boolean.class };

		/**
		 * These argument arrays are reused for every reflective call, and each call overwrites
		 * them before invoking.
		 */
		private Object[] mSetForegroundArgs = new Object[1]; /**< 保存参数的实例，对应setForeground方法 */
		private Object[] mStartForegroundArgs = new Object[2]; /**< 保存参数的实例，对应startForeground方法 */
		private Object[] mStopForegroundArgs = new Object[1]; /**< 保存参数的实例，对应stopForeground方法 */
		private Service service; /**< 服务操作类 */

		/**
		 * The cxt argument is not used. onCreate receives the service's application context
		 * instead.
		 */
		public CompatServiceForground(Context cxt, Service param) {
			service = param;
			onCreate(param.getApplicationContext());
		}

		/**
		 * Reflection failures are only logged, so a failed foreground change does not throw to the
		 * caller.
		 */
		void invokeMethod(Method method, Object[] args) {
			try {
				method.invoke(service, args);
			} catch (InvocationTargetException e) {
				// Should not happen.
				Log.w("ApiDemos", "Unable to invoke method", e);
			} catch (IllegalAccessException e) {
				// Should not happen.
				Log.w("ApiDemos", "Unable to invoke method", e);
			}
		}

		/**
		 * Uses startForeground when onCreate found it. Otherwise it calls setForeground(true) and
		 * posts the notification itself through NotificationManager.
		 */
		void startForegroundCompat(int id, Notification notification) {
			// If we have the new startForeground API, then use it.
			if (mStartForeground != null) {
				mStartForegroundArgs[0] = Integer.valueOf(id);
				mStartForegroundArgs[1] = notification;
				invokeMethod(mStartForeground, mStartForegroundArgs);
				return;
			}

			// Fall back on the old API.
			mSetForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(mSetForeground, mSetForegroundArgs);
			mNM.notify(id, notification);
		}

		/**
		 * stopForeground is called with true, which also removes the notification. The older path
		 * cancels the notification explicitly.
		 */
		void stopForegroundCompat(int id) {
			// If we have the new stopForeground API, then use it.
			if (mStopForeground != null) {
				mStopForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(mStopForeground, mStopForegroundArgs);
				return;
			}

			// Fall back on the old API. Note to cancel BEFORE changing the
			// foreground state, since we could be killed at that point.
			mNM.cancel(id);
			mSetForegroundArgs[0] = Boolean.FALSE;
			invokeMethod(mSetForeground, mSetForegroundArgs);
		}

		/**
		 * server创建时调用
		 * 
		 * @param Context
		 *            cxt
		 */
		public void onCreate(Context cxt) {
			// Looks up the methods once. If either newer method is missing, both are cleared and
			// setForeground is looked up. If that is also missing, an IllegalStateException is
			// thrown.
			mNM = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				mStartForeground = Service.class.getMethod("startForeground", mStartForegroundSignature);
				mStopForeground = Service.class.getMethod("stopForeground", mStopForegroundSignature);
			} catch (NoSuchMethodException e) {
				// Running on an older platform.
				mStopForeground = mStartForeground = null;
				try {
					mSetForeground = Service.class.getMethod("setForeground", mSetForegroundSignature);
				} catch (NoSuchMethodException e1) {
					throw new IllegalStateException(
							"OS doesn't have Service.startForeground OR Service.setForeground!");
				}
			}
		}

		/**
		 * Compatibility method to make a Service run in the foreground of the
		 * user. After doing this, you need to
		 * update the Notification yourself with
		 * NotificationManager#notify(int,Notification) and stop the foreground
		 * state with #stopForegroundCompat
		 * 
		 * @param Context
		 *            cxt
		 * @param Service
		 *            service : 用户自己的服务类
		 */
		@SuppressWarnings("unused")
		private static final void compatSetServiceForeground(Context cxt, Service service) {
			CompatServiceForground csf = new CompatServiceForground(cxt, service);
			Notification note = new Notification(0, "", System.currentTimeMillis());
			// Posts a notification with icon 0, empty ticker text and id 1666, and the same id
			// must be passed to stopForegroundCompat.
			csf.startForegroundCompat(1666, note);
		}
	}
}

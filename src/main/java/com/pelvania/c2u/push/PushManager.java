/*
 * Owns a PushConnection and drives it from an alarm-based wakeup cycle, with the started and
 * paused flags guarded by one ReentrantLock. The public start, stop, restart, pause and resume
 * calls map those flags onto connection calls, and the connection is created when first started.
 * Each wakeup broadcast is handled by an inner receiver, which posts the next alarm and, if
 * started and not paused, runs onWakeup on a single worker thread. Connection callbacks shape the
 * next alarm: a heartbeat response sets the normal interval and ends retry mode, while a failure
 * with the network up enters retry mode, whose delay grows with each alarm.
 */
package com.pelvania.c2u.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.pelvania.c2u.PushEngine;
import com.pelvania.c2u.net.Tunnel;
import com.pelvania.c2u.service.RegistrationService;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.NetworkUtil;
import com.pelvania.c2u.util.PreferenceUtil;
import com.pelvania.c2u.util.SingleThreadService;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PushManager {

	private static final String TAG = "PushManager";

	protected PushConnection pushConnection;
	private static PendingIntent pendingIntent;
	private static AlarmManager alarmManager;
	private WakeupEventReceiver receiver = new WakeupEventReceiver();

	/**
	 * In seconds; getNextInterval multiplies it by 1000. It starts from the saved preference.
	 */
	private int checkInterval = PreferenceUtil.getLastHBInterval();
	private boolean inRetryMode = false;
	private int retryCount = 0;
	private boolean started = false;
	private boolean paused = false;
	private Lock lock = new ReentrantLock();
	/**
	 * Already started and paused: resume. Already started and running: the connection is left
	 * alone. In every case the finally block clears paused, registers the receiver and posts an
	 * alarm.
	 */
	public void start() {
		lock.lock();
		try {
			if (started) {
				if (paused)
					resumeConnection();
			} else {
				startConnection();
				started = true;
			}
		} finally {
			paused = false;
			startWakeupProcess();
			lock.unlock();
		}
	}
	public void stop() {
		lock.lock();
		try {
			stopWakeupProcess();
			if (started)
				stopConnection();
			started = false;
			paused = false;
		} finally {
			lock.unlock();
		}
	}
	public void restart() {
		lock.lock();
		try {
			LogUtil.d(TAG, "restart push connection");

			// stop connection
			stopConnection();
			LogUtil.d(TAG, "connection stoped");

			// restart connection
			startConnection();
			LogUtil.d(TAG, "connection restarted");

			// set state, register alarm receiver, start wake up process
			started = true;
			paused = false;
			startWakeupProcess();
			LogUtil.d(TAG, "wakeup processor started");

		} finally {
			lock.unlock();
		}
	}
	/**
	 * Alarms keep firing while paused, but the receiver skips onWakeup.
	 */
	public void pause() {
		lock.lock();
		try {
			pauseConnection();
			paused = true;
		} finally {
			lock.unlock();
		}
	}
	public void resume() {
		lock.lock();
		try {
			if (started)
				resumeConnection();
			else
				startConnection();
			started = true;
			paused = false;
			startWakeupProcess();

		} finally {
			lock.unlock();
		}
	}

	private void initConnection() {
		pushConnection = new PushConnection();
		pushConnection.setPushListener(new PushEventListener());
	}
	private void startConnection() {
		if (pushConnection == null)
			initConnection();

		try {
			pushConnection.onStart();
		} catch (Throwable t) {
			LogUtil.e(TAG, "start conn failed", t);
		}
	}
	private void stopConnection() {
		if (pushConnection != null) {
			try {
				pushConnection.onStop();
			} catch (Throwable t) {
				LogUtil.e(TAG, "stop conn err", t);
			}
		}
	}
	private void pauseConnection() {
		if (pushConnection != null) {
			try {
				pushConnection.onPause();
			} catch (Throwable t) {
				LogUtil.e(TAG, "pause conn err", t);
			}
		}
	}
	/**
	 * Without a connection, resuming falls back to creating and starting one.
	 */
	private void resumeConnection() {
		if (pushConnection == null)
			startConnection();
		else {
			try {
				pushConnection.onResume();
			} catch (Throwable t) {
				LogUtil.e(TAG, "resume conn failed", t);
			}
		}
	}

	private class PushEventListener implements PushConnectionEventListener {
		@Override
		public void onNewHeartbeatInterval(int heartbeatInterval) {
			// Set the interval before leaving retry mode so the alarm posted next uses the new
			// heartbeat delay.
			setCheckInterval(heartbeatInterval);
			leaveRetryMode();
			postWakeupAlarm("recv hb:" + heartbeatInterval);
		}
		@Override
		public void onAppMessage(String appId, String clientId, String msgUUID, byte[] appMsg) {
			LogUtil.d(TAG, "app msg:" + appMsg + " to " + clientId+"@"+appId+"--> msgUUID:"+msgUUID);
			postWakeupAlarm("recv app msg");
			// 接收到消息
			RegistrationService.notifyAppMessage(msgUUID, appId, clientId, appMsg);
		}
		@Override
		public void onConnectionFailed() {
			// With the network down, retry mode is not entered and the next alarm uses the normal
			// interval.
			if (NetworkUtil.isConnected())
				enterRetryMode();
			postWakeupAlarm("conn failed");
		}
		@Override
		public void onProtocolError(String resultCode) {
		}
	}

	private void startWakeupProcess() {
		registerReceiver();
		postWakeupAlarm("startWakeupProcess");
	}
	private void stopWakeupProcess() {
		unregisterReceiver();
		cancelWakeupAlarm();
	}
	private void postWakeupAlarm(String cause) {
		// When not started, no alarm is posted, so callbacks that arrive after stop do not re-arm
		// the cycle.
		if(started) {
			int interval = getNextInterval();
			LogUtil.d(TAG, "post wakeup alarm, cause:" + cause +
					", next interval is " + interval);

			// schedule tasks to execute
			if (interval >= 300000)
				interval -= 10000;
			long triggerTime = SystemClock.elapsedRealtime() + interval;
			// Setting an alarm with the same PendingIntent replaces any pending one, so only one
			// wakeup is outstanding.
			getAlarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					triggerTime, getIntent());
		}
	}
	private static void cancelWakeupAlarm() {
		try {
			getAlarmManager().cancel(getIntent());
		} catch (Exception e) {
			LogUtil.e(TAG, "cancel alarm failed", e);
		}
	}

	private static AlarmManager getAlarmManager() {
		if (alarmManager == null)
			alarmManager =
				(AlarmManager) PushEngine.context.getSystemService(
						Context.ALARM_SERVICE);
		return alarmManager;
	}
	/**
	 * Built lazily once and shared statically; its action must match the filter in
	 * registerReceiver.
	 */
	private static PendingIntent getIntent() {
		if (pendingIntent == null) {
			Intent intent = new Intent("com.pelvania.c2u.intent.WAKEUP_EVENT");
			pendingIntent = PendingIntent.getBroadcast(PushEngine.context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingIntent;
	}

	class WakeupEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					// The next alarm is posted before onWakeup, so the cycle continues even if
					// onWakeup throws.
					postWakeupAlarm("receive wakeup alarm");
					if (pushConnection != null) {
						lock.lock();
						try {
							if (started && !paused) {
								if (pushConnection != null)
									pushConnection.onWakeup();
								else
									LogUtil.d(
											"PushManager$WakeupEventReceiver::onReceive",
											"pushConnection null");
							}
						} catch (Throwable t) {
							LogUtil.e(TAG, "onWakeup err", t);
						} finally {
							lock.unlock();
						}
					}
				}
			};
			// The wakeup work runs on the single worker thread, not in onReceive.
			SingleThreadService.execute(task);
		}
	}

	public void registerReceiver() {
		// register the alarm broadcast here
		IntentFilter alarmFilter = new IntentFilter();
		alarmFilter.addAction("com.pelvania.c2u.intent.WAKEUP_EVENT");
		PushEngine.context.registerReceiver(receiver, alarmFilter);
	}
	private void unregisterReceiver() {
		// unregister the alarm broadcast here
		try {
			PushEngine.context.unregisterReceiver(receiver);
		} catch (Exception e) {
			LogUtil.w(TAG, "unregister receiver err", e);
		}
	}

	private int getNextInterval() {
		int ret;
		lock.lock();
		try {
			// In retry mode, each call raises retryCount up to 25: delays are 13000, 26000, and so
			// on up to 325000 ms, which postWakeupAlarm then lowers to 315000.
			if (inRetryMode) {
				if (retryCount >= 25)
					retryCount = 25;
				else
					retryCount++;
				ret = retryCount * 13000;
				LogUtil.d(TAG, "network or server error , go to retry :" + ret);
			} else
				ret = checkInterval * 1000;
		} finally {
			lock.unlock();
		}
		return ret;
	}
	private void setCheckInterval(int interval) {
		lock.lock();
		try {
			// Only a changed value is saved and copied to Tunnel.currentHBInterval.
			if (checkInterval != interval) {
				PreferenceUtil.setLastHBInterval(interval);
				Tunnel.currentHBInterval = interval;
				checkInterval = interval;
			}
		} finally {
			lock.unlock();
		}
	}
	private void enterRetryMode() {
		lock.lock();
		try {
			inRetryMode = true;
		} finally {
			lock.unlock();
		}
	}
	private void leaveRetryMode() {
		lock.lock();
		try {
			inRetryMode = false;
			// Resetting the count makes the next retry sequence start again at 13 s.
			retryCount = 0;
		} finally {
			lock.unlock();
		}
	}
}

package com.ut;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ut.core.AppRuntime;
import com.ut.core.CoreHub;
import com.ut.core.EventTrackerProxy;

import org.ut.android.library.connection.ConnectionChangeReceiver;

/**
 * The usage tracker that the app calls. init (at the app's start) sets up the runtime for the app key, catches
 * crashes and starts the event queue; each page's enter/leave and each event become a trace in the store, which
 * is uploaded to the collector when the app leaves the foreground, the network comes back or on uninit. Calls
 * before init or after uninit are dropped.
 */
public class UT {
	private static AppRuntime runtime;

	public static synchronized void init(Context context, String appKey, String appSecret, String channel) {
		if (runtime != null) {
			return;
		}
		runtime = new AppRuntime(context, appKey);
		CoreHub.setRuntime(runtime);
		runtime.getExecProxy().getRecorder().setKey(appKey, appSecret);
		runtime.getExecProxy().getRecorder().setChannel(channel);
		// the device's clock until the server's time is known
		runtime.getTraceManager().handleTimestamp(System.currentTimeMillis());
		runtime.getCrashHandler().setDaemonListener(runtime.getEventListener());
		runtime.getCrashHandler().turnOn();
		ConnectionChangeReceiver receiver = new ConnectionChangeReceiver(runtime.getEventListener());
		runtime.getSdkStatus().setConnectionReceiver(receiver);
		runtime.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		runtime.getSdkStatus().setConnectionReceiverRunning(true);
		runtime.getExecProxy().startDispatch();
		runtime.getSdkStatus().markInitialized();
	}

	/** Stops the queue (after what it holds), hands the records to the background upload and lets crashes go. */
	public static synchronized void uninit() {
		if (runtime == null) {
			return;
		}
		AppRuntime r = runtime;
		runtime = null;
		r.getExecProxy().shutdown();
		r.getTraceRecorder().destroy();
		r.setLogLevel(8);
		if (r.getUploadTask() != null) {
			r.getUploadTask().destroy();
		}
		r.getCrashHandler().restoreDefaultHandler();
		if (r.getSdkStatus().isConnectionReceiverRunning()) {
			r.getContext().unregisterReceiver(r.getSdkStatus().getConnectionReceiver());
			r.getSdkStatus().setConnectionReceiverRunning(false);
		}
		r.getSdkStatus().markStopped();
	}

	private static synchronized EventTrackerProxy tracker() {
		return runtime == null ? null : runtime.getExecProxy();
	}

	public static class Page {
		public static void enter(Activity activity) {
			EventTrackerProxy tracker = tracker();
			if (tracker != null) {
				tracker.enterPage(activity.getClass().getName());
			}
		}

		public static void leave(Activity activity) {
			EventTrackerProxy tracker = tracker();
			if (tracker != null) {
				tracker.leavePage(activity.getClass().getName());
			}
		}
	}

	public static class Ext {
		public static void commitEvent(int eventId, Object arg) {
			EventTrackerProxy tracker = tracker();
			if (tracker != null) {
				tracker.commitEvent(eventId, arg);
			}
		}
	}

	public static class CrashHandler {
		public interface OnCrashCaughtListener {
			Arg OnCrashCaught(Thread thread, Throwable ex, Arg arg);
		}

		public interface OnDaemonThreadCrashCaughtListener {
			void OnDaemonThreadCrashCaught(Thread thread);
		}
	}
}

/*
 * Forwards runtime notifications to components of the shared AppRuntime. Connection changes,
 * positive server timestamps and flush requests go to its trace manager, and each such call is
 * skipped when the runtime or trace manager is null. A crash of the daemon thread named
 * "ObjectDispatchThread" makes the exec proxy recover its queue.
 */
package com.ut.core;

import android.content.Context;

import com.ut.UT;
import com.ut.base.BaseComponent;
import com.ut.module.config.ConfigListener;

import org.ut.android.library.connection.OnConnectionChangeListener;
import org.ut.android.utils.StringUtils;

public class EventListener extends BaseComponent implements
		UT.CrashHandler.OnDaemonThreadCrashCaughtListener, ConfigListener, OnConnectionChangeListener {

	public EventListener(AppRuntime appRuntime) {
		super(appRuntime);
	}

	@Override
	public void onConnectionChange(Context context, String accessType,
			String accessSubtype) {
		if (appRuntime != null) {
			if (appRuntime.getTraceManager() != null) {
				appRuntime.getTraceManager().handleConnectionChange(accessType, accessSubtype);
			}
		}
	}

	public void onTimestampArrive(long timestamp) {
		Logger.logDebug(2, "OnTimestampArrive Notify",
				(Long) timestamp);
		// Zero or negative timestamps are still logged above, but they are not passed on.
		if (timestamp > 0) {
			if (appRuntime != null) {
				if (appRuntime.getTraceManager() != null) {
					appRuntime.getTraceManager().handleTimestamp(timestamp);
				}
			}
		}
	}

	public void flushTraces() {
		if (appRuntime != null) {
			if (appRuntime.getTraceManager() != null) {
				appRuntime.getTraceManager().flush();
			}
		}
	}

	@Override
	public void OnDaemonThreadCrashCaught(Thread t) {
		if (t != null) {
			String threadName = t.getName();
			if (!StringUtils.isEmpty(threadName)) {
				// Only this one thread name triggers recovery, and other daemon crashes are
				// ignored.
				if (threadName.equals("ObjectDispatchThread")) { 
					appRuntime.getExecProxy().recoverQueue();
				}
			}
		}
	}

	@Override
	public void onResponse(String responseStr) {
		
	}
}

/*
 * Holds the shared parts of one tracker instance. Only context, page state, operator history and
 * trace manager are set here; the other protected fields stay null until a subclass or
 * same-package code fills them, so their getters can return null before then. Several getters are
 * aliases for the same object. setLogLevel dispatches numeric commands to either an upload thread
 * or a background service.
 */
package com.ut.core;

import android.content.Context;
import android.content.Intent;

import com.ut.device.DeviceInfo;
import com.ut.module.cookie.UtCookieHelper;
import com.ut.module.crash.CrashCatcher;
import com.ut.module.data.UploadTask;
import com.ut.module.data.Yolanda;
import com.ut.module.record.RecordManager;

import org.ut.android.utils.NetworkUtils;


/**
 * The tracker's runtime: one of each part, for one app key (the resource). AppRuntime assembles it; the recorder
 * reaches it through the static CoreHub. Session commands (setLogLevel): 7 uploads the stored records now, 8 (the
 * app leaves the foreground) hands them to the background upload service.
 */
public class UTRuntime {
	protected final Context context;
	protected SdkConfig sdkConfig;
	protected SdkStatus sdkStatus;
	protected HardConfig hardConfig;
	protected DeviceInfo deviceInfo;
	protected RecordManager recordManager;
	protected final PageState pageState = new PageState();
	protected final OperatorHistory operatorHistory = new OperatorHistory();
	/**
	 * The trace manager gets this runtime before the other parts are set, so it must not be used
	 * until the runtime is fully assembled.
	 */
	protected final TraceManager traceManager = new TraceManager(this);
	protected SignatureUrlBuilder urlBuilder;
	protected TraceRecorder traceRecorder;
	protected CrashCatcher crashHandler;
	protected UtCookieHelper cookieHelper;
	protected EventListener eventListener;
	protected EventTrackerProxy execProxy;
	protected UploadTask uploadTask;
	/**
	 * Read and replaced only inside the synchronized setLogLevel, so it tracks the single upload
	 * thread this runtime may have running.
	 */
	private Thread uploadThread;

	protected UTRuntime(Context context) {
		// Keeps the application context, so the runtime holds no reference to whichever Activity
		// or component created it.
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public SdkConfig getSdkConfig() {
		return sdkConfig;
	}

	public SdkConfig getDebugConfig() {
		return sdkConfig;
	}

	public SdkStatus getSdkStatus() {
		return sdkStatus;
	}

	public SdkStatus getAppStatus() {
		return sdkStatus;
	}

	public SdkStatus getSettings() {
		return sdkStatus;
	}

	public HardConfig getHardConfig() {
		return hardConfig;
	}

	public HardConfig getStorage() {
		return hardConfig;
	}

	public HardConfig getStorageManager() {
		return hardConfig;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public RecordManager getRecordManager() {
		return recordManager;
	}

	public RecordManager getTraceStore() {
		return recordManager;
	}

	public PageState getPageState() {
		return pageState;
	}

	public PageState getSession() {
		return pageState;
	}

	public OperatorHistory getOperatorHistory() {
		return operatorHistory;
	}

	public TraceManager getTraceManager() {
		return traceManager;
	}

	public SignatureUrlBuilder getUrlBuilder() {
		return urlBuilder;
	}

	public TraceRecorder getTraceRecorder() {
		return traceRecorder;
	}

	public CrashCatcher getCrashHandler() {
		return crashHandler;
	}

	public UtCookieHelper getCookieHelper() {
		return cookieHelper;
	}

	public EventListener getEventListener() {
		return eventListener;
	}

	public EventTrackerProxy getExecProxy() {
		return execProxy;
	}

	public UploadTask getUploadTask() {
		return uploadTask;
	}

	/**
	 * Builds a new helper on each call with the current time offset, so a later offset change is
	 * picked up on the next call.
	 */
	public NetworkUtils getNetworkUtils() {
		return new NetworkUtils(sdkStatus.getTimeOffset());
	}

	public void resetPageState() {
		pageState.resetPageState();
	}

	public void setCurrentPage(String pageName) {
		pageState.setCurrentPage(pageName);
	}

	/**
	 * Synchronized so that two concurrent command-7 calls cannot both see no live thread and start
	 * two uploads.
	 */
	public synchronized void setLogLevel(int command) {
		// Command 7 does nothing when there is no upload task or when the previous upload thread
		// is still alive; a finished thread is replaced by a new one.
		if (command == 7 && uploadTask != null && (uploadThread == null || !uploadThread.isAlive())) {
			uploadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					uploadTask.runUpload();
				}
			}, "UTUpload");
			uploadThread.start();
		} else if (command == 8) {
			// Any exception from building the URL or extras, or from starting the service, is
			// logged at level 1 and not rethrown; commands other than 7 and 8 do nothing.
			try {
				context.startService(new Intent(context, Yolanda.class)
						.putExtra("url", urlBuilder.buildUrUrl())
						.putExtra("resourceIdentifier", sdkStatus.getResourceIdentifier())
						.putExtra("logSwitch", sdkConfig.isDebugEnabled()));
			} catch (Exception e) {
				Logger.error(1, "BackgroundUpload", String.valueOf(e));
			}
		}
	}
}

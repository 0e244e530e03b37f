/*
 * Mutable status shared through the runtime. It holds fixed version strings, the server-time
 * offset, lifecycle flags and background and connection-receiver state. Only `initialized`, the
 * write in `markLoaded` and `stopped` go through locks: `initLock` for the first two, `stopLock`
 * for the last. The other flags are plain fields. `runningBackground` is reached through two
 * getter/setter pairs, and `isScreenOff` asks Android on each call rather than caching.
 */
package com.ut.core;

import com.ut.base.BaseComponent;

import org.ut.android.library.connection.ConnectionChangeReceiver;

public class SdkStatus extends BaseComponent {

	private String sdkVersion = "5.0.1";
	private String platformName = "Android";
	private String protocolVersion = "2.0.0";
	/**
	 * Milliseconds the server clock is ahead of the local clock; it is negative when the server is
	 * behind.
	 */
	private long timeOffset = 0;
	private int uid = 0;
	/**
	 * While false, TraceRecorder.logEvent records nothing.
	 */
	private boolean timestampStatus = false;
	private boolean runningBackground = false;
	private boolean spare = false;
	private boolean connectionReceiverRunning = false;
	private boolean stopped = false;
	private ConnectionChangeReceiver connectionReceiver = null;
	private boolean initialized = false;
	/**
	 * Guards `initialized` and the combined write in `markLoaded`. `isLoaded` reads `loaded`
	 * without taking it.
	 */
	private Object initLock = new Object();
	private boolean loaded = false;
	private boolean paused = false;
	/**
	 * Separate lock used only for `stopped`.
	 */
	private Object stopLock = new Object();
	private boolean firstPageEnter = true;
	private String privateConfigDir = "";
	private boolean switchBackground = false;
	private String resourceIdentifier = "";
	private boolean ok = true;
	private boolean crashed = false;
	private long timestamp = 0;
	/**
	 * Starts true; only `markLoaded` clears it.
	 */
	private boolean needsSync = true;
	private boolean utAeEnabled = false;
	private boolean reservedFlag = false;
	private boolean needsFlush = false;

	public SdkStatus(AppRuntime appRuntime) {
		super(appRuntime);
	}

	public long getTimeOffset() {
		return timeOffset;
	}

	/**
	 * The offset uses the local clock at call time. For example, server 1,000,500 with local
	 * 1,000,000 stores an offset of 500, and the raw server value is kept in `timestamp`.
	 */
	public void setServerTime(long serverTimestamp) {
		this.timeOffset = serverTimestamp - System.currentTimeMillis();
		this.timestamp = serverTimestamp;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public boolean isTimestampStatus() {
		return timestampStatus;
	}

	public void setTimestampStatus(boolean timestampStatus) {
		this.timestampStatus = timestampStatus;
	}

	public boolean isRunningBackground() {
		return runningBackground;
	}

	public void setRunningBackground(boolean isRunningBackground) {
		this.runningBackground = isRunningBackground;
	}

	public boolean isConnectionReceiverRunning() {
		return connectionReceiverRunning;
	}

	public void setConnectionReceiverRunning(	boolean isConnectionReceiverRunning) {
		this.connectionReceiverRunning = isConnectionReceiverRunning;
	}

	public ConnectionChangeReceiver getConnectionReceiver() {
		return connectionReceiver;
	}

	public void setConnectionReceiver(	ConnectionChangeReceiver connectionReceiver) {
		this.connectionReceiver = connectionReceiver;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public boolean isInitialized() {
		synchronized (initLock) {
			return initialized;
		}
	}

	/**
	 * `clearInitialized` undoes this under the same lock, so the flag can cycle.
	 */
	public void markInitialized() {
		synchronized (initLock) {
			initialized = true;
		}
	}
	
	public void clearInitialized() {
		synchronized (initLock) {
			initialized = false;
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Sets loaded and clears needsSync together under initLock, so these two writes happen as one
	 * step.
	 */
	public void markLoaded() {
		synchronized (initLock) {
			loaded = true;
			needsSync = false;
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isStopped() {
		synchronized (stopLock) {
			return stopped;
		}
	}

	/**
	 * No method here resets `stopped`, so once marked it stays true for this object.
	 */
	public void markStopped() {
		synchronized (stopLock) {
			stopped = true;
		}
	}

	public boolean isFirstPageEnter() {
		return firstPageEnter;
	}

	public void setFirstPageEnter(boolean isFirstPageEnter) {
		this.firstPageEnter = isFirstPageEnter;
	}

	public String getPrivateConfigDir() {
		return privateConfigDir;
	}

	public void setPrivateConfigDir(String privatePersistentConfigDir) {
		this.privateConfigDir = privatePersistentConfigDir;
	}

	public boolean isSwitchBackground() {
		return switchBackground;
	}

	public void setSwitchBackground(boolean isSwitchBackground) {
		this.switchBackground = isSwitchBackground;
	}

	public String getResourceIdentifier() {
		return resourceIdentifier;
	}

	public void setResourceIdentifier(String resourceIdentifier) {
		this.resourceIdentifier = resourceIdentifier;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean isOk) {
		this.ok = isOk;
	}

	public boolean isCrashed() {
		return crashed;
	}

	public void setCrashed(boolean isCrashed) {
		this.crashed = isCrashed;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isNeedsSync() {
		return needsSync;
	}

	/**
	 * Same field as isRunningBackground/setRunningBackground; both pairs read and write
	 * runningBackground.
	 */
	public boolean isBackground() {
		return runningBackground;
	}

	public void setBackground(boolean isBackground) {
		this.runningBackground = isBackground;
	}

	/**
	 * Queries the runtime's context each time, so it needs a live context.
	 */
	public boolean isScreenOff() {
		return org.ut.android.utils.AndroidVersion.isScreenOff(appRuntime.getContext());
	}

	public boolean needsFlush() {
		return needsFlush;
	}

	public void setNeedsFlush(boolean needsFlush) {
		this.needsFlush = needsFlush;
	}

	public boolean isUtAeEnabled() {
		return utAeEnabled;
	}

	public void setUtAeEnabled(boolean aIsUTAE) {
		this.utAeEnabled = aIsUTAE;
	}
}

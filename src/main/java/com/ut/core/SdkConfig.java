/*
 * Holds per-runtime SDK settings: debug and log-format flags, app key, secret and channel. The
 * constructor first turns Logger debug and logging off. It then turns logging and test mode on
 * only when the host package is "com.ut.test". The string settings start as "-" until their
 * setters run.
 */
package com.ut.core;

import com.ut.base.BaseComponent;

import org.ut.android.utils.StringUtils;

/**
 * 保存sdk相关的配置
 * 
 */
public class SdkConfig extends BaseComponent {

	private boolean debugEnabled =false;
	private boolean debugOnly = false;
	/**
	 * Starts true and can only be switched off. TraceRecorder reads it to choose between formatted
	 * and raw trace logging.
	 */
	private boolean logFriendly = true;
	/**
	 * Set only by the constructor, from the package-name check.
	 */
	private boolean testMode = false;

	private String appKey ="-";
	private String appSecret = "-";
	private String channel = "-";

	public SdkConfig(AppRuntime appRuntime) {
		super(appRuntime);

		Logger.setDebugEnabled(false);
		Logger.setLogEnabled(false);

		String packageName = appRuntime.getContext().getPackageName();
		if (!StringUtils.isEmpty(packageName)) {
			if (packageName.equals("com.ut.test")) {
				Logger.setLogEnabled(true);
				testMode = true;
			}
		}
	}

	/**
	 * True when either debug was set on or the package check enabled test mode.
	 */
	public boolean isDebugOrTestMode() {
		return debugEnabled || testMode;
	}

	public boolean isLogFriendly() {
		return logFriendly;
	}
	
	public void turnOffLogFriendly() {
		this.logFriendly = false;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	/**
	 * Keeps Logger's debug switch in step with this flag, so changing the field any other way
	 * would desync them.
	 */
	public void setDebugEnabled(boolean isDebug) {
		this.debugEnabled = isDebug;
		Logger.setDebugEnabled(isDebug);	
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAppKey() {
		return this.appKey;
	}

	public void setAppKey(String appkey) {
		this.appKey = appkey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public boolean isTestMode() {
		return testMode;
	}
}

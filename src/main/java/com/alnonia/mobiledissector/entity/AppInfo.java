/*
 * Holds an app version and a channel as plain strings; both stay null until set and are not
 * checked.
 */
package com.alnonia.mobiledissector.entity;

public class AppInfo {

	private String _appVersion;
	private String _channel;

	public String getAppVersion() {
		return _appVersion;
	}

	public void setAppVersion(String appVersion) {
		_appVersion = appVersion;
	}

	public String getChannel() {
		return _channel;
	}

	public void setChannel(String channel) {
		_channel = channel;
	}
}

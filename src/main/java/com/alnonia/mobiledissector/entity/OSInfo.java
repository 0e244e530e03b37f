/*
 * Value holder for the device snapshot that OSProvider fills. Every field is a string except the
 * root flag, and nothing is checked on set.
 */
package com.alnonia.mobiledissector.entity;

public class OSInfo {

	private String _osName;
	private String _modName;
	private String _accessType;
	/**
	 * A whole-hour offset as text, such as "8" or "-5", when filled by OSProvider.
	 */
	private String _timezone;
	private String _language;
	private String _carrier;
	/**
	 * 1 or 0 as OSProvider sets it from the su check; starts at 0.
	 */
	private int _isRoot = 0;

	public String getOSName() {
		return _osName;
	}

	public void setOSName(String osName) {
		_osName = osName;
	}

	public String getModName() {
		return _modName;
	}

	public void setModName(String modName) {
		_modName = modName;
	}

	public String getAccessType() {
		return _accessType;
	}

	public void setAccessType(String accessType) {
		_accessType = accessType;
	}

	public String getTimezone() {
		return _timezone;
	}

	public void setTimezone(String timezone) {
		_timezone = timezone;
	}

	public String getLanguage() {
		return _language;
	}

	public void setLanguage(String language) {
		_language = language;
	}

	public String getCarrier() {
		return _carrier;
	}

	public void setCarrier(String carrier) {
		_carrier = carrier;
	}

	public int getIsRoot() {
		return _isRoot;
	}

	public void setIsRoot(int isRoot) {
		_isRoot = isRoot;
	}
}

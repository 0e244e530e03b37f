/*
 * Holds versionCode, versionUrl and versionCompatible as setter-only strings; unlike most entities
 * here, it is not an IPageList item.
 */
package com.renleno.live.android.entity;

/**
 * 版本信息
 */
public class VersionEntity {

	private String versionCode;
	private String versionUrl;
	private String versionCompatible;

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}
	public void setVersionCompatible(String versionCompatible) {
		this.versionCompatible = versionCompatible;
	}

}

/*
 * Describes one entry of a program's details: a key and value pair that callers can read, an
 * AndroidEntity with playback addresses, and id, type, topicorp2p and official strings that can
 * only be set.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 节目详情中的一项
 */
public class ProgramDetailItem implements IPageList {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String topicorp2p;
	private String key;
	private String value;
	private String official;
	private AndroidEntity androidEntity;

	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTopicorp2p(String topicorp2p) {
		this.topicorp2p = topicorp2p;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setOfficial(String official) {
		this.official = official;
	}
	/**
	 * Stays null until setAndroidEntity runs.
	 */
	public AndroidEntity getAndroidEntity() {
		return androidEntity;
	}
	public void setAndroidEntity(AndroidEntity androidEntity) {
		this.androidEntity = androidEntity;
	}

}

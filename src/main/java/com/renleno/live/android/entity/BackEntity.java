/*
 * Holds one replay segment's url and duration, both kept as strings and settable only; no getters
 * expose them.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 回看片段
 */
public class BackEntity implements IPageList {

	private static final long serialVersionUID = 1L;

	private String url;
	private String duration;

	public void setUrl(String url) {
		this.url = url;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}

}

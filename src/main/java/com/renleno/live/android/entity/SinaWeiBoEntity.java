/*
 * Holds a Sina Weibo user's screen name and numeric id; the id is a long, and neither value has a
 * getter.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 新浪微博用户
 */
public class SinaWeiBoEntity implements IPageList {

	private static final long serialVersionUID = 1L;

	private String screen_name;
	private long id;

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}
	public void setId(long id) {
		this.id = id;
	}

}

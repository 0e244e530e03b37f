/*
 * Carries one competition as an IPageList item with six string fields: id, sort, url, name,
 * display and addTime. Each is stored exactly as set, so sort and addTime are not parsed into
 * numbers or dates here, and none has a getter.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 竞赛
 */
public class CompetitionEntity implements IPageList {

	private static final long serialVersionUID = 1L;

	private String id;
	private String sort;
	private String url;
	private String name;
	private String display;
	private String addTime;

	public void setId(String id) {
		this.id = id;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}

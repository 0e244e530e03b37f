/*
 * Describes one project (sport category) with five string fields. Only name can be read, and
 * isRecommend, sort and addTime stay raw strings rather than a boolean, number or date.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 项目(体育分类)
 */
public class SortEntity implements IPageList {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String sort;
	private String isRecommend;
	private String addTime;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}

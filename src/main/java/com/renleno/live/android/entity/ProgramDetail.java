/*
 * Carries a program's details: id, title, time and type strings, which can only be set, and a list
 * of IPageList items that can be read and replaced.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

import java.util.ArrayList;

/**
 * 节目详情
 */
public class ProgramDetail implements IPageList {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String time;
	private String type;
	private ArrayList<IPageList> iPageLists;

	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Returns the stored list itself, so a caller's changes show up here; it is null until set.
	 */
	public ArrayList<IPageList> getiPageLists() {
		return iPageLists;
	}
	public void setiPageLists(ArrayList<IPageList> iPageLists) {
		this.iPageLists = iPageLists;
	}

}

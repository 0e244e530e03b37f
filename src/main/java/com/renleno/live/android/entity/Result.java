/*
 * Holds the result set of an API page: id and name can only be set, and getiPageLists returns the
 * same list object that was set, or null if none was.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

import java.util.ArrayList;

/**
 * 接口返回的结果集
 */
public class Result implements IPageList {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private ArrayList<IPageList> iPageLists;

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<IPageList> getiPageLists() {
		return iPageLists;
	}
	public void setiPageLists(ArrayList<IPageList> iPageLists) {
		this.iPageLists = iPageLists;
	}

}

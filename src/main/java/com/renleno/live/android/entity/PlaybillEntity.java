/*
 * Groups the entries of one playbill date, held as IPageList items, with two date strings. Only
 * accessors are defined, so nothing here fills, sorts or checks the list.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

import java.util.ArrayList;

/**
 * 节目单实体
 */
public class PlaybillEntity implements IPageList {

	private static final long serialVersionUID = 4437289009465455494L;
	
	private String date;
	private String date_d;
	private ArrayList<IPageList> iPageLists;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate_d() {
		return date_d;
	}
	public void setDate_d(String date_d) {
		this.date_d = date_d;
	}
	/**
	 * Returns the stored list reference itself, and the setter keeps the passed list as is, so
	 * changes made through either side are shared.
	 */
	public ArrayList<IPageList> getiPageLists() {
		return iPageLists;
	}
	public void setiPageLists(ArrayList<IPageList> iPageLists) {
		this.iPageLists = iPageLists;
	}
	
}

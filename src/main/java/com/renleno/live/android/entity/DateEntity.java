/*
 * Holds one playbill date as three setter-only strings, date_d, date and weekDay; weekDay is
 * stored as given, not computed from date.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 节目单日期
 */
public class DateEntity implements IPageList {

	private static final long serialVersionUID = 1L;

	private String date_d;
	private String date;
	private String weekDay;

	public void setDate_d(String date_d) {
		this.date_d = date_d;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

}

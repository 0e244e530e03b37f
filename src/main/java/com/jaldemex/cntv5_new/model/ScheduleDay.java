/*
 * Pairs a date string with the list of schedules for that day. Both fields stay null until their
 * setters run, and the list is stored and returned by reference.
 */
package com.jaldemex.cntv5_new.model;

import java.util.ArrayList;

public class ScheduleDay {
	private String date;
	private ArrayList<BaseSchedule> mSchedules;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public ArrayList<BaseSchedule> getmSchedules() {
		return mSchedules;
	}
	public void setmSchedules(ArrayList<BaseSchedule> mSchedules) {
		this.mSchedules = mSchedules;
	}
	
}

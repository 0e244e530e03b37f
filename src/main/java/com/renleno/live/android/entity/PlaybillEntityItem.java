/*
 * Describes one program in a playbill as an IPageList item: title, time, start and end strings,
 * the project it belongs to, and int flags for tag, hasAndroid and hasPc. Every value is stored as
 * given with no parsing or checks, so start and end stay text for whatever reads them.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 节目单中的一个节目
 */
public class PlaybillEntityItem implements IPageList {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String type;
	private String recommend;
	private String time;
	private String start;
	private String end;
	private String project;
	/**
	 * The three int fields stay 0 until their setters run.
	 */
	private int tag;
	private int hasAndroid;
	private int hasPc;
	private String date_d;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public int getHasAndroid() {
		return hasAndroid;
	}
	public void setHasAndroid(int hasAndroid) {
		this.hasAndroid = hasAndroid;
	}
	public int getHasPc() {
		return hasPc;
	}
	public void setHasPc(int hasPc) {
		this.hasPc = hasPc;
	}
	/**
	 * The getter is spelled getData_d, but it returns the date_d field set by setDate_d.
	 */
	public String getData_d() {
		return date_d;
	}
	public void setDate_d(String date_d) {
		this.date_d = date_d;
	}

}

/*
 * Serializable record of one video entry: VID, PID, name, category, URL, duration and a flag. The
 * constructors fill different subsets, and the ones that take a name, URL or PID turn a null value
 * into an empty string. The two-argument constructor and every setter store values unchanged.
 * getCate maps a null category to an empty string, so readers of the category never see null.
 */
package com.jaldemex.cntv5_new.model;

import java.io.Serializable;

public class VideoInfoUT implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mVID;
	private String mPID;
	private String mName;
	private String mCate;
	private String mUrl;
	private int mDuration;
	private int mFlag;
	public VideoInfoUT() {

	}

	public VideoInfoUT(String vid, String url) {
		this.mVID = vid;
		this.mUrl = url;
	}

	public String getVID() {
		return mVID;
	}

	public void setVID(String id) {
		this.mVID = id;
	}

	public String getPID() {
		return mPID;
	}

	public void setPID(String pID) {
		mPID = pID;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	/**
	 * VID and PID stay null with this constructor.
	 */
	public VideoInfoUT(String name, String url, int duration) {
		this.mName = name == null ? "" : name;
		this.mUrl = url == null ? "" : url;
		this.mDuration = duration;
	}

	public VideoInfoUT(String name, String url, int duration, String pid) {
		this.mName = name == null ? "" : name;
		this.mUrl = url == null ? "" : url;
		this.mDuration = duration;
		this.mPID = pid == null ? "" : pid;
	}
	
	/**
	 * The third int goes into mFlag. Name, VID and PID stay null.
	 */
	public VideoInfoUT(String url, int duration, int defi) {
		this.mUrl = url == null ? "" : url;
		this.mDuration = duration;
		this.mFlag= defi;
	}

	public int getFlag() {
		return mFlag;
	}

	public void setFlag(int flag) {
		this.mFlag = flag;
	}

	public String getCate() {
		return mCate==null?"":mCate;
	}

	public void setCate(String mCate) {
		this.mCate = mCate;
	}
}

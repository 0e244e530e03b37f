/*
 * Holds an integer news type and news ID, both zero until set. setNewsType calls its parameter
 * carryType but writes newsType.
 */
package com.jaldemex.cntv5_new.model;

public class Schedule_News {
	private int newsType;
	private int newsID;
	public int getNewsID() {
		return newsID;
	}
	public void setNewsID(int newsID) {
		this.newsID = newsID;
	}
	public int getNewsType() {
		return newsType;
	}
	public void setNewsType(int carryType) {
		this.newsType = carryType;
	}
}

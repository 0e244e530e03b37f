/*
 * Groups a topic name with its list of topic news. Both fields are null until set, and the getters
 * return the stored references directly.
 */
package com.jaldemex.cntv5_new.model;

import java.util.ArrayList;

public class TopicGroup {
	private TopicName mName;
	private ArrayList<TopicNews> mNews;
	public TopicName getmName() {
		return mName;
	}
	public void setmName(TopicName mName) {
		this.mName = mName;
	}
	public ArrayList<TopicNews> getmNews() {
		return mNews;
	}
	public void setmNews(ArrayList<TopicNews> mNews) {
		this.mNews = mNews;
	}
}

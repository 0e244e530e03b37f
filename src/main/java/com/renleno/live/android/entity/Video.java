/*
 * Holds a replay video's int totalLength and its list of IPageList items, both set with no
 * getters.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

import java.util.ArrayList;

/**
 * 回看视频
 */
public class Video implements IPageList {

	private static final long serialVersionUID = 1L;

	private int totalLength;
	private ArrayList<IPageList> iPageLists;

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}
	public void setiPageLists(ArrayList<IPageList> iPageLists) {
		this.iPageLists = iPageLists;
	}

}

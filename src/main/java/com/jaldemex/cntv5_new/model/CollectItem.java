/*
 * Plain holder for one saved favourite, read and written through getters and setters that keep the
 * m-prefixed names.
 */
package com.jaldemex.cntv5_new.model;

/**
 * 一条收藏: 来自哪个页面, 标题, 类型 (0 新闻, 1 图集, 2 视频), 日期和内容.
 */
public class CollectItem {
	private String mActiviryName;
	private String mTitle;
	/**
	 * Uses the codes 0, 1 and 2 listed above; the setter stores any int without checking.
	 */
	private int mType;
	private String mDate;
	private String mContent;

	public String getmActiviryName() {
		return mActiviryName;
	}

	public void setmActiviryName(String mActiviryName) {
		this.mActiviryName = mActiviryName;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
}

/*
 * A news item with a category and a single logo.
 */
package com.jaldemex.cntv5_new.model;

import com.jaldemex.cntv5_new.utilities.Global;

public class News extends BaseNews {
	public News() {
	}

	public News(String id, String title, String intro, int type, String cate,
			Logo logo) {
		super(id, title, intro, type);
		mCate = cate;
		mLogo = logo;
		// Picks the logo path whose width is nearest half the screen width; a null logo throws
		// NullPointerException, and a logo with no paths gives null.
		mCurrentLogo = logo.getFitPath(true,
				Global.getInstance().GetScreenWidth() / 2);

	}

	private String mCate;
	private Logo mLogo;

	public Logo getLogo() {
		return mLogo;
	}

	public void setLogo(Logo logo) {
		this.mLogo = logo;
	}

	public String getCate() {
		return mCate;
	}

	public void setCate(String cate) {
		mCate = cate;
	}
}

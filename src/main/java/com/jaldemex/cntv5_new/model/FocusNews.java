/*
 * A news item that carries an ad string and a list of logos.
 */
package com.jaldemex.cntv5_new.model;

import com.jaldemex.cntv5_new.utilities.Global;

import java.util.List;

public class FocusNews extends BaseNews {
	public FocusNews() {
	}

	public FocusNews(String title, String desc, List<Logo> logo, int type,
			String id, String ad) {
		super(id, title, desc, type);
		mAD = ad;
		mLogos = logo;
		// The inherited current logo comes only from the first logo, as the path whose width is
		// nearest the screen width; an empty list throws IndexOutOfBoundsException, and setLogo
		// later does not redo this choice.
		mCurrentLogo = mLogos.get(0).getFitPath(true,
				Global.getInstance().GetScreenWidth());
	}

	private String mAD;
	private List<Logo> mLogos;

	public List<Logo> getLogo() {
		return mLogos;
	}

	public void setLogo(List<Logo> logo) {

		this.mLogos = logo;

	}

	public String getAD() {
		return mAD;
	}

	public void setAD(String mad) {
		mAD = mad;
	}
}

/*
 * Extends BaseNews with a time value and a Logo. The full constructor fills the inherited id,
 * title, description and type fields, then picks a current logo path sized to half the screen
 * width.
 */
package com.jaldemex.cntv5_new.model;

import com.jaldemex.cntv5_new.utilities.Global;

public class TopicNews extends BaseNews{
	public TopicNews(String id,String title,String desc,int type,long newstime,String imgurl,String scale){
		mID=id;
		mTitle=title;
		mDesc=desc;
		this.mType=type;
		// A null or empty scale becomes "s0_0", so Logo never receives a blank scale.
		if(scale==null||scale.equals("")) scale="s0_0";
		logo = new Logo(imgurl, scale);
		this.newTime=newstime;
		// The width is integer-divided by two, so 1080 gives 540. The no-argument constructor
		// skips all of this, which leaves logo null.
		this.mCurrentLogo=logo.getFitPath(true,Global.getInstance().GetScreenWidth()/2);
	}
	public TopicNews(){
		
	}
	private long newTime;
	private Logo logo;
	public long getNewTime() {
		return newTime;
	}
	public void setNewTime(long newTime) {
		this.newTime = newTime;
	}
	public Logo getLogo() {
		return logo;
	}
	public void setLogo(Logo logo) {
		this.logo = logo;
	}
}

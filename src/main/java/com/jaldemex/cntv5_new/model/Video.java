/*
 * Holds a video's title, logo and Hls strings plus an ID. The three-argument constructor leaves ID
 * null, so ID must be set separately through setID.
 */
package com.jaldemex.cntv5_new.model;

public class Video {
	private String ID;
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public Video(){}
	public Video(String title,String logo,String hls){
		this.Title=title;
		this.Logo=logo;
		this.Hls=hls;
	}
	private String Logo;
	private String Hls;
	private String Title;
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getHls() {
		return Hls;
	}
	public void setHls(String hls) {
		Hls = hls;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
}

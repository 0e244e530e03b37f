/*
 * Groups two strings and a Video object with plain accessors. Unlike the other entities, it does
 * not implement IPageList.
 */
package com.renleno.live.android.entity;

public class picaDataBack {

	private String ack;
	private String pub;
	private Video video;

	public String getAck() {
		return ack;
	}

	public void setAck(String ack) {
		this.ack = ack;
	}

	public String getPub() {
		return pub;
	}

	public void setPub(String pub) {
		this.pub = pub;
	}

	public Video getVideo() {
		return video;
	}

	public void setVideo(Video video) {
		this.video = video;
	}

}

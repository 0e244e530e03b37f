/*
 * Carries one program's Android playback addresses as an IPageList item; url, channel_live,
 * channel_back and official are each set, but only channel_live can be read back.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 节目的Android播放地址
 */
public class AndroidEntity implements IPageList {

	private static final long serialVersionUID = 1L;

	private String url;
	private String channel_live;
	private String channel_back;
	private String official;

	public void setUrl(String url) {
		this.url = url;
	}
	public String getChannel_live() {
		return channel_live;
	}
	public void setChannel_live(String channel_live) {
		this.channel_live = channel_live;
	}
	public void setChannel_back(String channel_back) {
		this.channel_back = channel_back;
	}
	public void setOfficial(String official) {
		this.official = official;
	}

}

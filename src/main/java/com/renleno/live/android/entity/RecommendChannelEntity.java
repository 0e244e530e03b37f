/*
 * Holds one channel's display and playback data as string fields, with plain accessors and no
 * logic. Several address fields live side by side (url, androidUrl, channel_back, channel_live,
 * signalUrl, playbillUrl), and the class never chooses among them, so callers decide which to use
 * and what to do when one is null.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

public class RecommendChannelEntity implements IPageList {

	/**
	 * Serialization version id kept for IPageList's Serializable contract.
	 */
	private static final long serialVersionUID = 8177557555342670441L;
	
	/**
	 * 是否有节目单==0时无，为3时有
	 */
	private String isRecommend;
	
	/**
	 * 直播流地址
	 */
	private String url;
	
	/**
	 * 添加时间
	 */
	private String addTime;
	
	/**
	 * 排列顺序
	 */
	private String sort;
	
	/**
	 * 频道图标
	 */
	private String icon;
	
	/**
	 * 名字
	 */
	private String name;
	
	private String mobileIcon;
	
	/**
	 * 备份地址1
	 */
	private String channel_back;
	
	/**
	 * 备份地址2
	 */
	private String channel_live;
	
	/**
	 * ID
	 */
	private String id;
	
	private String androidUrl;
	
	/**
	 * 当前播放的节目名
	 */
	private String currentPlay;
	/**
	 * 下一个节目名
	 */
	private String nextPlay;
	/**
	 * 当前播放的节目时间
	 */
	private String currentStartTime;
	/**
	 * 下一个节目的时间
	 */
	private String nextStartTime;
	
	/**
	 * C65接口数据
	 */
	private String signalUrl;
	
	/**
	 * C65接口数据
	 */
	private String playbillUrl;
	
	
	/**
	 * Plain accessor. Nothing here relates androidUrl to url or to the backup addresses, so
	 * choosing which one to play is left to the caller.
	 */
	public String getAndroidUrl() {
		return androidUrl;
	}
	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}
	
	public String getMobileIcon() {
		return mobileIcon;
	}
	public void setMobileIcon(String mobileIcon) {
		this.mobileIcon = mobileIcon;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}

	/**
	 * Returns the second backup address as stored, possibly null.
	 */
	public String getChannel_live() {
		return channel_live;
	}
	public void setChannel_live(String channel_live) {
		this.channel_live = channel_live;
	}
	public String getChannel_back() {
		return channel_back;
	}
	public void setChannel_back(String channel_back) {
		this.channel_back = channel_back;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * sort is a string, so ordering channels by it needs numeric parsing. Compared as text, "10"
	 * comes before "9".
	 */
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	/**
	 * Returned as text, so callers compare against the strings "0" and "3" rather than ints.
	 */
	public String getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	/**
	 * signalUrl and playbillUrl are plain strings set by whoever builds this object. No request is
	 * made here.
	 */
	public String getSignalUrl() {
		return signalUrl;
	}
	public void setSignalUrl(String signalUrl) {
		this.signalUrl = signalUrl;
	}
	public String getPlaybillUrl() {
		return playbillUrl;
	}
	public void setPlaybillUrl(String playbillUrl) {
		this.playbillUrl = playbillUrl;
	}

	public String getCurrentPlay() {
		return currentPlay;
	}
	public void setCurrentPlay(String currentPlay) {
		this.currentPlay = currentPlay;
	}
	public String getCurrentStartTime() {
		return currentStartTime;
	}
	public void setCurrentStartTime(String currentStartTime) {
		this.currentStartTime = currentStartTime;
	}
	public String getNextPlay() {
		return nextPlay;
	}
	public void setNextPlay(String nextPlay) {
		this.nextPlay = nextPlay;
	}
	public String getNextStartTime() {
		return nextStartTime;
	}
	public void setNextStartTime(String nextStartTime) {
		this.nextStartTime = nextStartTime;
	}

	
}

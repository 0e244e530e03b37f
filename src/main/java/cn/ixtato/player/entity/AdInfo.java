/*
 * Serializable bean carrying one ad request's parameters and the returned ad's url, duration and
 * click values.
 */
package cn.ixtato.player.entity;

import java.io.Serializable;

/**
 * 广告请求参数(由调用方给出)及广告服务器返回的广告
 */
public class AdInfo implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable as long as the fields keep their names and
	 * types.
	 */
	private static final long serialVersionUID = 1L;
	/** Const.AD_MODE_POINT / AD_MODE_OVER */
	private String adMode;
	/** 101 直播 */
	private int flag;
	/** Const.AD_CALL / AD_PAUSE / AD_AFTER */
	private int category;
	/**
	 * adMode, adProject, random, catalog, videosetId and videoId have getters but no setters here,
	 * so they stay null unless filled reflectively (as ParseUtil does by field name) or by
	 * deserialization.
	 */
	private String adProject;
	private String random;
	private String channel;
	private String catalog;
	private String videosetId;
	private String videoId;
	private String url;
	private String duration;
	private String click;

	public String getAdMode() {
		return adMode;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getAdProject() {
		return adProject;
	}

	public String getRandom() {
		return random;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getVideosetId() {
		return videosetId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDuration() {
		return duration;
	}

	/**
	 * duration and click are kept as the strings received; no numeric check happens here.
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}
}

/*
 * Holds the ad request addresses for on-demand and live playback, taken from a JSON configuration.
 * getAdUrl reads the object under "cbox_aphone". From it, ParseUtil builds lists of Url entries
 * for the call and after positions, and two plain strings for the pause positions. The inner Url
 * class wraps one address per list element.
 */
package cn.ixtato.player.entity;

import cn.ixtato.player.util.ParseUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * CNTV广告接口URL包装类
 */
public class AdUrls implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Url> vodAdCallUrls;
	private List<Url> vodAdAfterUrls;
	private List<Url> liveAdCallUrls;
	private String vodAdPauseUrl;
	private String liveAdPauseUrl;

	/**
	 * Each list element is an inner class with a no-argument constructor, and getAdUrl passes it
	 * to ParseUtil as the element type.
	 */
	public class Url implements Serializable {
		private String url;

		public Url() {
		}

		public Url(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public List<Url> getVodAdCallUrls() {
		return vodAdCallUrls;
	}

	public void setVodAdCallUrls(List<Url> vodAdCallUrls) {
		this.vodAdCallUrls = vodAdCallUrls;
	}

	public List<Url> getVodAdAfterUrls() {
		return vodAdAfterUrls;
	}

	public void setVodAdAfterUrls(List<Url> vodAdAfterUrls) {
		this.vodAdAfterUrls = vodAdAfterUrls;
	}

	public List<Url> getLiveAdCallUrls() {
		return liveAdCallUrls;
	}

	public void setLiveAdCallUrls(List<Url> liveAdCallUrls) {
		this.liveAdCallUrls = liveAdCallUrls;
	}

	public String getVodAdPauseUrl() {
		return vodAdPauseUrl;
	}

	public void setVodAdPauseUrl(String vodAdPauseUrl) {
		this.vodAdPauseUrl = vodAdPauseUrl;
	}

	public String getLiveAdPauseUrl() {
		return liveAdPauseUrl;
	}

	public void setLiveAdPauseUrl(String liveAdPauseUrl) {
		this.liveAdPauseUrl = liveAdPauseUrl;
	}

	/**
	 * Returns null when json is null or when any read below throws. Otherwise every field is set.
	 */
	public static AdUrls getAdUrl(JSONObject json) {
		AdUrls adUrl = new AdUrls();

		if (json != null) {
			JSONObject data;
			try {
				// getJSONObject throws if "cbox_aphone" is missing, and the catch then turns that
				// into a null result.
				data = json.getJSONObject("cbox_aphone");

				List<Url> vodAdCallUrls = ParseUtil.parseDataToCollection(
						data, "vodAdCall", Url.class);
				List<Url> vodAdAfterUrls = ParseUtil.parseDataToCollection(
						data, "vodAdAfter", Url.class);
				List<Url> liveAdCallUrls = ParseUtil.parseDataToCollection(
						data, "liveAdCall", Url.class);

				// getString throws when either pause key is absent. One missing pause address
				// therefore discards the whole result, including lists that parsed without error.
				String vodAdPauseUrl = data.getString("vodAdPause");
				String liveAdPauseUrl = data.getString("liveAdPause");

				// The setters run only after all five reads succeed, so a partly filled AdUrls is
				// never returned.
				adUrl.setLiveAdCallUrls(liveAdCallUrls);
				adUrl.setLiveAdPauseUrl(liveAdPauseUrl);
				adUrl.setVodAdAfterUrls(vodAdAfterUrls);
				adUrl.setVodAdCallUrls(vodAdCallUrls);
				adUrl.setVodAdPauseUrl(vodAdPauseUrl);

				return adUrl;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}

}

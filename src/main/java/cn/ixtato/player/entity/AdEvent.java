/*
 * Parses the events array of an ad response into a map from event type to AdEvent.
 */
package cn.ixtato.player.entity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告监测事件: 类型1为开始播放, -1为播放结束, 到时请求其url
 */
public class AdEvent {

	private int type;
	private String url;

	public String getUrl() {
		return url;
	}

	/** 广告服务器返回的 "events": [{"type":1,"url":..}, ..], 按类型 */
	public static Map<Integer, AdEvent> getEvents(JSONObject json) {
		Map<Integer, AdEvent> events = new HashMap<Integer, AdEvent>();
		JSONArray array = json.optJSONArray("events");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Entries without a url are skipped. A missing type becomes 0, and a later entry with
			// the same type replaces the earlier one.
			if (item != null && item.has("url")) {
				AdEvent event = new AdEvent();
				event.type = item.optInt("type");
				event.url = item.optString("url");
				events.put(event.type, event);
			}
		}
		return events;
	}
}

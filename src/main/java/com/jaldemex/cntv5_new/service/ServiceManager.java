/*
 * Client for the sports API. getContent posts form parameters and returns the reply text,
 * parseSchedue turns a schedule reply into match days within a date window, and getLiveURL asks
 * for a channel's stream and reads its url field. Parsing is kept apart from fetching, so
 * parseSchedue and parseLiveURL work on any JSON text.
 */
package com.jaldemex.cntv5_new.service;

import android.content.Context;

import com.jaldemex.cntv5_new.model.BaseSchedule;
import com.jaldemex.cntv5_new.model.ScheduleDay;
import com.jaldemex.cntv5_new.model.Schedule_News;
import com.jaldemex.cntv5_new.utilities.Global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体育接口: 以表单参数请求, 并解析返回的赛程和直播地址.
 */
public class ServiceManager {

	/** POST the parameters as a form; the answer's text, or null when the server does not answer 200 */
	public static String getContent(Context context, String url, List<NameValuePair> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// Parameters are form-encoded as UTF-8, matching the Content-Type set above.
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any non-200 code gives null rather than an exception, so callers must check for
				// null.
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which stops the loop.
			while ((len = in.read(buff)) > 0) {
				bytes.write(buff, 0, len);
			}
			// Decoding once after all bytes are collected keeps a multi-byte character split
			// across two reads intact.
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The match days of {"data":[{"date":"yyyyMMdd","matches":[…]}]} within the range asked for: the range days
	 * from date on for upcoming matches (isEnd 0), the range days up to date for finished ones (isEnd 1).
	 */
	public static ArrayList<ScheduleDay> parseSchedue(String json, String date, int isEnd, String type, String range)
			throws JSONException {
		ArrayList<ScheduleDay> days = new ArrayList<ScheduleDay>();
		// The window is range days long. For date D and range 3, upcoming (isEnd 0) keeps D to D+2
		// and finished keeps D-2 to D, and any isEnd other than 0 counts as finished. A
		// non-numeric range throws NumberFormatException.
		String first = shift(date, isEnd == 0 ? 0 : 1 - Integer.parseInt(range));
		String last = shift(date, isEnd == 0 ? Integer.parseInt(range) - 1 : 0);
		JSONArray data = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			String day = item.getString("date");
			// yyyyMMdd strings are fixed-width, so string comparison matches date order; days
			// outside the window are skipped whole.
			if (day.compareTo(first) < 0 || day.compareTo(last) > 0) {
				continue;
			}
			ScheduleDay scheduleDay = new ScheduleDay();
			scheduleDay.setDate(day);
			ArrayList<BaseSchedule> schedules = new ArrayList<BaseSchedule>();
			JSONArray matches = item.getJSONArray("matches");
			for (int j = 0; j < matches.length(); j++) {
				schedules.add(parseMatch(matches.getJSONObject(j)));
			}
			scheduleDay.setmSchedules(schedules);
			days.add(scheduleDay);
		}
		return days;
	}

	private static BaseSchedule parseMatch(JSONObject m) throws JSONException {
		BaseSchedule bs = new BaseSchedule();
		// optInt and optString give 0 and "" for missing keys, while matchType below becomes null
		// when missing.
		bs.setScheduleType(m.optInt("scheduleType"));
		bs.setScheudleID(m.optInt("scheduleID"));
		bs.setHomeCNName(m.optString("homeCNName"));
		bs.setHomeFlagURL(m.optString("homeFlagURL"));
		bs.setVisitCNName(m.optString("visitCNName"));
		bs.setVisitFlagURL(m.optString("visitFlagURL"));
		bs.setMatchType(m.has("matchType") ? m.getString("matchType") : null);
		bs.setHomeOutcomeScore(m.optString("homeOutcomeScore"));
		bs.setVisitOutcomeScore(m.optString("visitOutcomeScore"));
		bs.setMatchTime(m.optString("matchTime"));
		bs.setMatchStatus(m.optString("matchStatus"));
		bs.setLeagueENAlias(m.optString("leagueENAlias"));
		bs.setLeagurCNName(m.optString("leagueCNName"));
		bs.setLeagurCNAlias(m.optString("leagueCNAlias"));
		ArrayList<String> videos = new ArrayList<String>();
		JSONArray videoList = m.optJSONArray("videoList");
		// A missing videoList leaves an empty list rather than null, and newList below works the
		// same way.
		for (int i = 0; videoList != null && i < videoList.length(); i++) {
			videos.add(videoList.getString(i));
		}
		bs.setVideoList(videos);
		ArrayList<Schedule_News> news = new ArrayList<Schedule_News>();
		JSONArray newList = m.optJSONArray("newList");
		for (int i = 0; newList != null && i < newList.length(); i++) {
			Schedule_News n = new Schedule_News();
			n.setNewsType(newList.getJSONObject(i).optInt("newsType"));
			n.setNewsID(newList.getJSONObject(i).optInt("newsID"));
			news.add(n);
		}
		bs.setNewList(news);
		return bs;
	}

	private static String shift(String date, int days) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		try {
			// The string must parse as yyyyMMdd; otherwise an IllegalArgumentException carrying
			// the date is thrown.
			cal.setTime(sdf.parse(date));
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(date);
		}
		// Calendar rolls over month and year ends, so shifting the last day of a month by 1 gives
		// the first of the next.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return sdf.format(cal.getTime());
	}

	/** The live stream of a channel (or a highlight's id) from the sports API, or null */
	public static String getLiveURL(Context context, String channel) throws IOException, JSONException {
		ArrayList<NameValuePair> anvp = new ArrayList<NameValuePair>();
		anvp.add(new BasicNameValuePair("apikey", "YOUR_API_KEY"));
		anvp.add(new BasicNameValuePair("sign", Global.GetMD5Code("YOUR_API_KEY", "YOUR_API_SECRET", "cctv5", "0")));
		anvp.add(new BasicNameValuePair("type", "0"));
		anvp.add(new BasicNameValuePair("apiname", "cctv5"));
		anvp.add(new BasicNameValuePair("channel", channel));
		// A non-200 answer gives null from getContent, which parseLiveURL passes through as null.
		return parseLiveURL(getContent(context, "http://mobile.sports.ixtato.cn/", anvp));
	}

	/** The stream of {"url":"…"}, or null */
	public static String parseLiveURL(String json) throws JSONException {
		if (json == null) {
			return null;
		}
		String url = new JSONObject(json).optString("url");
		// A missing url field and an empty one both give null, so callers see one "no stream"
		// value.
		return url.length() == 0 ? null : url;
	}
}

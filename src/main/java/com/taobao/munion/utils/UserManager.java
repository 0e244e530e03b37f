/*
 * Keeps the signed-in user's state across the WebView cookies, a persistent HTTP cookie store and
 * SharedPreferences. Login cookies are copied from CookieManager into PersistentCookieStore, and
 * the nick is pushed into the statistics extras. refreshUserInfo fetches profile fields on a
 * background thread and saves them to "prefs" through saveUserInfo, with a login flag kept in
 * "prefs_has_login". Every method takes its context from MunionConfigManager.
 */
package com.taobao.munion.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.taobao.munion.common.MunionConfigManager;
import com.taobao.munion.common.MunionConfigManager.AppEnvironment;
import com.taobao.munion.net.ApiResponse;
import com.taobao.munion.p4p.statistics.StatisticsManager;
import com.taobao.munion.p4p.statistics.model.PingbackEvent;
import com.taobao.munion.requests.LoginServiceRequest;
import com.taobao.munion.requests.LogoutRequest;
import com.taobao.munion.threadpool2.ThreadTask;
import com.umeng.newxp.common.persistence.PersistentCookieStore;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

public class UserManager {
	
	
	public static void onLoginPageLoaded(String url){
		
	}

	/**
	 * Matches the host itself or any subdomain, ignoring the host's case: "A.OAUTH.NET" matches
	 * "oauth.net", but "myoauth.net" does not. Only the host is lowered, so domain must be passed
	 * in lower case.
	 */
	private static boolean isHostOf(String host, String domain) {
		if (host == null) {
			return false;
		}
		String lowerHost = host.toLowerCase(Locale.US);
		return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
	}

	
	public static void cacheLoginCookie(String url){
		Logger.logDebug("cacheLoginCookie " + url);
		URL parsedUrl = null;
		try {
			parsedUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Only pages on the four login hosts or their subdomains are handled; other URLs, and ones
		// that fail to parse, do nothing.
		if (parsedUrl != null && (isHostOf(parsedUrl.getHost(), "login.m.taobao.com")
				|| isHostOf(parsedUrl.getHost(), "oauth.net")
				|| isHostOf(parsedUrl.getHost(), "oauth.daily.net")
				|| isHostOf(parsedUrl.getHost(), "login.waptest.taobao.com"))) {
			AppEnvironment env = MunionConfigManager.getInstance().getEnv();
			// Pick the cookie domain for the page and the current environment.
			String domain = url;
			// These tests look at the whole URL text, not the host, and "oauth.net" is tested
			// first. A login.m.taobao.com page reads the "m.taobao.com" cookies, while a
			// login.waptest.taobao.com page whose URL holds none of the tested strings passes the
			// full URL to getCookie.
			if (url.contains("oauth.net")) {
				if (AppEnvironment.TEST == env) {
					domain = "login.waptest.taobao.com";
				} else if (AppEnvironment.PRODUCT == env) {
					domain = "m.taobao.com";
				} else {
					domain = "m.taobao.com";
				}
			} else if (url.contains("m.taobao.com")) {
				domain = "m.taobao.com";
			} else if (url.contains("oauth.daily.net")) {
				domain = "login.waptest.taobao.com";
			}

			String cookieString = CookieManager.getInstance().getCookie(domain);
			// Without a _w_tb_nick cookie, nothing is reported or copied.
			if (cookieString != null && cookieString.contains("_w_tb_nick=")) {
				// Report a login pingback
				PingbackEvent pingback = new PingbackEvent(3, 4);
				StatisticsManager.getInstance().sendPingback(pingback);
				PersistentCookieStore store = new PersistentCookieStore(
						MunionConfigManager.getInstance().getContext());
				// Each entry is split at its first '=' only, so "k=a=b" keeps the value "a=b";
				// entries with no '=' are skipped.
				String[] cookies = cookieString.split(";");
				for (int i = 0; i < cookies.length; i++) {
					String item = cookies[i].trim();
					String[] data = item.split("=", 2);
					if (data.length > 1) {
						if (data[0] != null && data[0].contains("_w_tb_nick")) {
							Bundle bundle = new Bundle();
							bundle.putString("nick", data[1]);
							StatisticsManager.getInstance().addExtras(bundle);
						}
						BasicClientCookie cookie = new BasicClientCookie(
								data[0], data[1]);
						// In the TEST environment, cookies are scoped to a fixed test host; every
						// other environment uses ".taobao.com".
						if (AppEnvironment.TEST == env) {
							cookie.setDomain("10.232.135.91");
						} else if (AppEnvironment.PRODUCT == env) {
							cookie.setDomain(".taobao.com");
						} else {
							cookie.setDomain(".taobao.com");
						}
						cookie.setPath("/");
						store.addCookie(cookie);
						Logger.logDebug("add cookie " + data[0]);
					}
				}
				
				// Only the oauth.net host goes on to fetch the profile, asking for the pingback to
				// be attached.
				if (isHostOf(parsedUrl.getHost(), "oauth.net")) {
					refreshUserInfo(true);
				}
			}
		}
		
	}
	
	/**
	 * Works like cacheLoginCookie, but always reads the "m.taobao.com" cookies and scopes them to
	 * ".taobao.com", with no pingback or profile refresh. It returns true exactly when the nick
	 * cookie is present.
	 */
	public static boolean syncLoginCookies(){
		boolean isLoggedIn = false;
		String cookieString = CookieManager.getInstance().getCookie(
				"m.taobao.com");
		if (cookieString != null && cookieString.contains("_w_tb_nick=")) {
			isLoggedIn = true;
			PersistentCookieStore store = new PersistentCookieStore(
					MunionConfigManager.getInstance().getContext());
			String[] cookies = cookieString.split(";");
			for (int i = 0; i < cookies.length; i++) {
				String item = cookies[i].trim(); // cookies are split by "; "
				String[] data = item.split("=", 2); // a value may hold '='
				if (data.length > 1) {
					if (data[0] != null && data[0].contains("_w_tb_nick")) {
						Bundle bundle = new Bundle();
						bundle.putString("nick", data[1]);
						StatisticsManager.getInstance().addExtras(bundle);
					}
					BasicClientCookie cookie = new BasicClientCookie(data[0],
							data[1]);
					cookie.setDomain(".taobao.com");
					cookie.setPath("/");
					store.addCookie(cookie);
				}
			}
		}
		
		return isLoggedIn;
	}

	/**
	 * A nick that fails to decode is stored as given, and an empty jifenbao value leaves the
	 * earlier stored value in place. The login flag goes to its own "prefs_has_login" file, which
	 * clearLoginData does not clear.
	 */
	public static void saveUserInfo(String nick, String avatar, String jifenbaoPoint, String jifenbaoNew) {
		try {
			nick = URLDecoder.decode(nick, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Editor editor = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
		editor.putString("nick", nick);
		editor.putString("avatar", avatar);
		if(!TextUtils.isEmpty(jifenbaoPoint)) {
			editor.putString("jifenbao_point", jifenbaoPoint);
		}
		if(!TextUtils.isEmpty(jifenbaoNew)) {
			editor.putString("jifenbao_new", jifenbaoNew);
		}
		editor.commit();
		editor = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs_has_login", Context.MODE_PRIVATE).edit();
		editor.putBoolean("haslogin", true);
		editor.commit();
	}
	
	public static void logout(){
		// Send the logout request in the background.
		ThreadTask logoutJob = new ThreadTask(new Runnable() {
			
			@Override
			public void run() {
				LogoutRequest request = new LogoutRequest();
				request.sendRequest();
			}
		}, 1);
		logoutJob.execute();
		
		// Clean SharedPreferences record.
		setLockEnabled(false);
		clearLoginData();
	}
	
	public static void clearLoginData(){
		Editor editor = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
		// clear() empties the whole file, including lockenabled and the jifenbao values, and nick
		// is written back as "" in the same commit.
		editor.clear();
		editor.putString("nick", "");
		editor.commit();
		// Both cookie stores are emptied, so syncLoginCookies returns false until new login
		// cookies appear.
		CookieManager.getInstance().removeAllCookie();
		PersistentCookieStore store = new PersistentCookieStore(MunionConfigManager.getInstance().getContext());
		store.clear();
	}
	
	public static String getNick(){
		return StringUtils.toSafeString(MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("nick", null));
	}
	
	public static String getJifenbaoPoint(){
		return StringUtils.toSafeString(MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("jifenbao_point", null));
	}
	
	/**
	 * Defaults to "0", so after clearJifenbaoNew removes the key this returns "0".
	 */
	public static String getJifenbaoNew(){
		return StringUtils.toSafeString(MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("jifenbao_new", "0"));
	}
	
	public static void clearJifenbaoNew() {
		Editor editor = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
		editor.remove("jifenbao_new");
		editor.commit();
	}
	
	public static boolean isLoggedIn(){
		return MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs_has_login", Context.MODE_PRIVATE).getBoolean("haslogin", false);
	}
	
	public static void setLockEnabled(boolean enabled){
		Editor editor = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
		editor.putBoolean("lockenabled", enabled);
		editor.commit();
	}
	
	public static boolean isLockEnabled(){
		return MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("lockenabled", false);
	}
	
	public static String getAvatar(){
		return StringUtils.toSafeString(MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("avatar", null));
	}

	/**
	 * Each call starts a new thread and returns at once, so callers see the result only through
	 * the saved preferences. A failed response, or one lacking result.item, changes nothing.
	 */
	public static void refreshUserInfo(final boolean syncLoginCookies) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginServiceRequest request = new LoginServiceRequest(
						MunionConfigManager.getInstance().getContext(),
						syncLoginCookies);
				ApiResponse response = request.sendRequest();
				if (response != null && response.isSuccess()) {
					JSONObject result = response.getJsonObject("result");
					if (result != null) {
						JSONObject item = result.optJSONObject("item");
						if (item != null) {
							// optString gives "" for a missing field, so a missing point count
							// keeps the stored value, while a missing nick is saved as "".
							String jifenbaoPoint = item.optString("generalpoint");
							String userid = item.optString("userid");
							String jifenbaoNew = item.optString("newpoint");
							
							Logger.logDebug("jifenbaoPoint = " + jifenbaoPoint + "jifenbaoNew = " + jifenbaoNew);
							
							saveUserInfo(
									item.optString("usernick"),
									"http://wwc.taobaocdn.com/avatar/getAvatar.do?userId=${userId}&width=160&height=160&type=sns".replace("${userId}",
											userid), jifenbaoPoint, jifenbaoNew);
						}
					}
				}
			}
		}).start();
		
	}
	
}

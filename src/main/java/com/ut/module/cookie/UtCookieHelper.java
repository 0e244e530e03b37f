/*
 * Writes a "utkey" cookie, made of URL-encoded key=value pairs joined by commas, and a "utsid"
 * session cookie into the WebView CookieManager. Each is set for the scheme and host of a given
 * URL and also for one fixed address. updateUTCookie reads the current cookie, merges new pairs
 * over the old ones through mergeCookie, then records the URL in preferences so that
 * syncCookieDomains can replay every recorded URL later. Recorded URLs are stored under
 * "utCookieDomains" as one comma-joined string of Base64-encoded entries.
 */
package com.ut.module.cookie;

import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ut.base.BaseComponent;
import com.ut.core.prefs.PrefsStore;
import com.ut.core.Logger;
import com.ut.core.UTRuntime;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.ut.lib.codec.base64.binary.Base64Codec;
import org.ut.android.utils.StringUtils;

/**
 * 帮助实现Cookie业务的类。<br>
 */
public final class UtCookieHelper extends BaseComponent{
	
	/**
	 * 更新UTKey到Cookie中，若key存在则替换原值，若value为空清除此字段。<br>
	 * 
	 * @param aUrl 业务对应的URL。Cookie按URL的协议和host设置
	 * @param kvs UT浏览器Cookie键值对
	 */
	public void updateUTCookie(String aUrl, Map<String, String> kvs) {
		// createInstance must run first, because CookieSyncManager.getInstance() at the end of the
		// method depends on it to flush the cookie changes.
		CookieSyncManager
				.createInstance(runtime.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		if (cookieManager == null) {
			return;
		}
		cookieManager.setAcceptCookie(true);
		try {
			String address = getAddress( aUrl);
			if(address!=null){
				String allCookie = cookieManager.getCookie(address);
				// A null kvs yields "utkey=", and an empty map yields null, in which case nothing
				// is set for the resolved address.
				String utCookie = mergeCookie(allCookie, kvs);
				if(utCookie!=null)
					cookieManager.setCookie(address, utCookie);
				
				cookieManager.setCookie("http://m.host.example", utCookie);
				
				// 记录URL
				saveCookieDomain( aUrl);
			}
		} catch (Exception e) {
			Log.e("updateUTCookie", "Call is not allowed (SDK not initialized).", e);
		}

		CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * Rewrites the whole stored list as the previously loaded entries plus aUrl, each
	 * Base64-encoded and joined with ','. A URL that already matches an entry exactly leaves
	 * storage untouched.
	 */
	private void saveCookieDomain(String aUrl){
		List<String> cookieDomains = loadCookieDomains();
		
		if(!cookieDomains.contains(aUrl)){
			StringBuilder cdomains = new StringBuilder();
			
			for(String cookieDomain:cookieDomains) {
				cdomains.append(Base64Codec.encodeToString(cookieDomain.toString().getBytes())).append(',');	
			}
			
			cdomains.append(Base64Codec.encodeToString(aUrl.toString().getBytes()));
			
			// XML化
			PrefsStore prefs = runtime.getStorageManager().getPrefsStore();
			if(prefs != null ){
				prefs.putString("utCookieDomains", cdomains.toString());
				prefs.commit();
			
				Logger.debug(
						2,
						"saveCookieDomain",
						"aUrl is :" + aUrl
				);
			}
			
		}
		
	}
	
	/**
	 * Reverses saveCookieDomain by splitting on ',' and decoding each part. Parts that decode to
	 * no bytes are dropped, and missing prefs or an empty stored value give an empty list.
	 */
	private List<String> loadCookieDomains(){
		List<String> cookieDomains = new ArrayList<String>();
		
		// 获取xxx.xml中的内容。
        String xmlcdomains = null;
		PrefsStore prefs = runtime.getStorageManager().getPrefsStore();
		if(prefs != null) xmlcdomains = prefs.getString("utCookieDomains") ;
		
		if(!StringUtils.isEmpty(xmlcdomains)){
			
			String[] base64cdomains = xmlcdomains.split(",");
			// append base64cdomains
			for (String base64cdomain : base64cdomains) {
				byte[] xmlcdomainsByte = Base64Codec.decode(base64cdomain);
				
				if (xmlcdomainsByte != null && xmlcdomainsByte.length > 0) {
					cookieDomains.add(new String(xmlcdomainsByte));
				}
			}
		}
		return cookieDomains;
	}
	
	/**
	 * Each recorded URL is replayed with null pairs, which mergeCookie turns into "utkey=", so
	 * every recorded address ends up with an empty utkey value. saveCookieDomain then finds each
	 * URL already stored and writes nothing.
	 */
	public void syncCookieDomains(){
		List<String> cookieDomains = loadCookieDomains();
		
		// sync CookieDomains
		for(String cookieDomain:cookieDomains){
			updateUTCookie(cookieDomain,null);
		}
	}
	
	private String getAddress(String aUrl) throws  Exception{
		String address = null;
		URI url = new URI(aUrl);
		String host = url.getHost();
		String scheme = url.getScheme();
		if (!StringUtils.isEmpty(host)) {
			address = scheme + "://" +host;
			if(StringUtils.isEmpty(scheme)){
				address = host;
			}else {
				address = scheme + "://" +host;
			}
		}else {
			Log.e("getAddress","aUrl is malformed, or no protocol, aUrl="+aUrl);
		}
		return address;
	}
	
	public void updateUTSIDToCookie(String aUrl){
		CookieSyncManager
		.createInstance(runtime.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		if (cookieManager == null) {
			return;
		}
		cookieManager.setAcceptCookie(true);
		try {
			String address = getAddress( aUrl);
			if(address !=null){
				// The same session id is written both to the resolved address and to the fixed
				// address.
				String utsid = this.runtime.getSession().getSessionId();
				cookieManager.setCookie(address, "utsid="+utsid);
				cookieManager.setCookie("http://m.host.example", "utsid="+utsid);
			}
		} catch (Exception e) {
			Log.e("updateUTSIDToCookie","Call is not allowed (SDK not initialized)."
					);
		}

		CookieSyncManager.getInstance().sync();
	}
	
	public UtCookieHelper(UTRuntime aRuntime){

		super(aRuntime);
}
	/**
	 * Returns "utkey=" for a null kvs and null for an empty map. Otherwise it finds the utkey
	 * entry among the ';'-separated cookies, decodes its comma-separated pairs, lets kvs override
	 * them and re-encodes the result. For example, an existing "utkey=a=1,b=2" with kvs {b=3, c=4}
	 * gives utkey holding a=1, b=3, c=4 in HashMap order.
	 */
	private String mergeCookie(String allCookie,Map<String, String> kvs){
		String oldCookie =null;
		if(kvs==null){
			return "utkey=";
		}else if(kvs.isEmpty()){
			return oldCookie;
		}else if(allCookie!=null && allCookie.length()> 0){
			try {
			String[] allCookies = allCookie.split(";");
			for (int i = 0; i < allCookies.length; i++) {
				if(allCookies[i].trim().startsWith("utkey=")){
					oldCookie = allCookies[i].trim();
					break;
				}
			}
			} catch (Exception e) {
				Log.e("mergeUTCookie", "cookie format error, please read docs.",e);
				return null;
			}
		}
		
		try {
			Map<String, String> cookieCache = new HashMap<String, String>();
			String key;
			// A null key throws before oldCookie is changed, so the catch below leaves the raw
			// existing utkey entry, or null, as the result.
			for(Entry<String, String> entry : kvs.entrySet()) {
			    key = entry.getKey();
			    if(key == null)
					throw new IllegalArgumentException("k should not be null, nothing to do.");
			}
			if(oldCookie!=null && oldCookie.length()> 0){
				//cookie value是由原生的url encode函数进行的，此处需要原生的url decode
				oldCookie = oldCookie.substring("utkey=".length());
				String[] oldCookies = oldCookie.split(",");
				for (int i = 0; i < oldCookies.length; i++) {
					// Parts without '=' are dropped, and splitting at the first '=' keeps any
					// later '=' inside the value.
					if(oldCookies[i].contains("=")){
						int eqidx = oldCookies[i].indexOf('=');
						String ck = URLDecoder.decode(oldCookies[i].substring(0, eqidx), "UTF-8");
						String cv = URLDecoder.decode(oldCookies[i].substring(eqidx+1), "UTF-8");
						cookieCache.put(ck, cv);
					}
				}
			}
			cookieCache.putAll(kvs);
			StringBuilder mergedUtCookie = new StringBuilder();
			
			//分隔符用','
			for(Entry<String, String> entry : cookieCache.entrySet()) {
				mergedUtCookie.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				mergedUtCookie.append('=');
				// A null value is written as an empty value, for example "k=".
				if(entry.getValue() != null)
					mergedUtCookie.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				mergedUtCookie.append(',');
			}
		
			if(mergedUtCookie.length()>0 && mergedUtCookie.charAt(mergedUtCookie.length()-1) == ','){
				mergedUtCookie.deleteCharAt(mergedUtCookie.length()-1);
			}
			oldCookie = "utkey="+mergedUtCookie.toString();
			
		} catch (Exception e) {
			Log.e("mergeUTCookie", "cookie format error, please read docs.",e);
		}
		
		return oldCookie;
	}
	
}

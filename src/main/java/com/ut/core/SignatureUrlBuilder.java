/*
 * Builds signed collector URLs for two endpoints. App key, channel and secret come from SdkConfig,
 * app version, OS name and device id from DeviceInfo, and protocol version from SdkStatus. The
 * signature first comes from a class loaded by reflection and keyed on the timestamp. When that
 * yields no string, it falls back to NDKUtils.S over all fields, hex-encoded.
 */
package com.ut.core;

import android.content.ContextWrapper;

import com.ut.base.BaseComponent;
import com.ut.device.DeviceInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.ut.android.utils.NDKUtils;
import org.ut.lib.commons.codec.binary.StringEncoding;

public class SignatureUrlBuilder extends BaseComponent {

	private SdkConfig conf = null;
	private DeviceInfo deviceInfo = null;
	private SdkStatus appStatus = null;

	/**
	 * The runtime's config, device info and status must already exist, since they are fetched once
	 * here and not re-read.
	 */
	public SignatureUrlBuilder(AppRuntime appRuntime) {
		super(appRuntime);
		conf = appRuntime.getSdkConfig();
		deviceInfo = appRuntime.getDeviceInfo();
		appStatus = appRuntime.getSdkStatus();
	}

	public String buildUrUrl() throws Exception {
		return buildSignedUrl("http://collector.stats.example/rest/ur");
	}

	public String buildGcUrl() throws Exception {
		return buildSignedUrl("http://collector.stats.example/rest/gc");
	}

	private String buildSignedUrl(String url) throws Exception {
		String ak = conf.getAppKey();
		String c = conf.getChannel();
		String av = deviceInfo.getAppVersion();
		String appsecret = conf.getAppSecret();
		String p = deviceInfo.getOsName();
		String sv = appStatus.getProtocolVersion();
		String d = deviceInfo.getUtdid();
		String v = "1.0";
		// Local time in milliseconds. The same `t` goes into both the signature and the query, so
		// they match.
		String t = String.valueOf(System.currentTimeMillis());
		String s = getSignature(ak, c, av, p, sv, d, t,
				v, appsecret);

		// The u parameter is always sent empty.
		String u = "";
		// sv, p and t are inserted without URL encoding, while the other values are encoded.
		return String
				.format("%s?ak=%s&av=%s&c=%s&v=%s&s=%s&d=%s&sv=%s&p=%s&t=%s&u=%s",
						url, urlEncode(ak), urlEncode(av),
						urlEncode(c), urlEncode(v), urlEncode(s),
						urlEncode(d), sv, p, t,
						u);
	}

	/**
	 * The one-argument URLEncoder.encode uses the platform default charset.
	 */
	private String urlEncode(String str) {
		return URLEncoder.encode(str);
	}

	private String getSignature(String ak, String c, String av,
			String p, String sv, String d, String t,
			String v, String appsecret) throws Exception {
		// A null result covers every failure of the reflective path, including a missing class or
		// a non-String result.
		String nativeSign = getNativeSignature(t);
		return nativeSign == null ? computeHexSignature(ak, c, av, p, sv, d, t,
				v, appsecret) : nativeSign;
	}

	private String computeHexSignature(String ak, String c, String av,
			String p, String sv, String d, String t,
			String v, String appsecret) throws Exception {
		byte[] hexBytes = NDKUtils.S(StringEncoding.getBytes(ak,
				"UTF-8"), StringEncoding.getBytes(c, "UTF-8"),
				StringEncoding.getBytes(av, "UTF-8"), StringEncoding.getBytes(p, "UTF-8"),
				StringEncoding.getBytes(sv, "UTF-8"), StringEncoding.getBytes(d, "UTF-8"),
				StringEncoding.getBytes(t, "UTF-8"), StringEncoding.getBytes(v, "UTF-8"),
				StringEncoding.getBytes(appsecret, "UTF-8"));

		StringBuffer sb = new StringBuffer();
		for (byte b : hexBytes) {
			// %02x on a byte gives two lowercase hex digits per byte, for example -1 becomes "ff",
			// so the string is twice the byte length.
			sb.append(String.format("%02x",	b));
		}
		return sb.toString();
	}

	/**
	 * Any Throwable from loading, constructing or invoking is logged and turned into a null
	 * return, never thrown.
	 */
	private String getNativeSignature(String t) {
		String signature = null;
		try {
			Class<?> clazz = Class.forName("com.haha.securityjni.SecurityCheck");
			Method getCheckSignatureMethod = clazz.getMethod(
					"getCheckSignature", String.class);
		
			Constructor<?> constructor = clazz.getConstructor(ContextWrapper.class);

			Object securityCheck = constructor
					.newInstance((ContextWrapper) appRuntime.getContext());

			Object sign = getCheckSignatureMethod.invoke(securityCheck, t);
			Logger.log(1, "getSignPublic", "t:" + t + ", sign:" + sign);
			if (sign instanceof String)
				signature = (String) sign;
			return signature;
		} catch (Throwable e) {
			Logger.log(1, "getSignPublic", e.getMessage());
		}
		return signature;
	}
}

/*
 * Turns events into "||"-separated trace lines and stores their UTF-8 bytes in the runtime's trace
 * store. logEvent gates on timestamp status. buildTraceString appends key values, the deeplink and
 * a running index persisted as "R_IDX", and buildTimeHeader prefixes a formatted time and
 * milliseconds. recordTrace drops a line whose text before "dep=" matches the previous line within
 * 100 ms.
 */
package com.ut.core;

import com.ut.base.BaseComponent;
import com.ut.core.prefs.PrefsStore;
import com.ut.module.trace.TraceFormatter;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.ut.android.utils.NetworkUtils;
import org.ut.android.utils.StringUtils;

public class TraceRecorder extends BaseComponent {

	private String lastTraceKey = "";
	/**
	 * Zero means no event seen yet; recordTrace seeds it from the first event.
	 */
	private long lastTraceTime = 0;
	/**
	 * Starts at construction, so the first periodic index save comes at least 10 seconds later.
	 */
	private long lastSaveTime = System.currentTimeMillis();
	private long traceIndex = -1; // read from the persisted prefs on first use
	
	public TraceRecorder(AppRuntime appRuntime) {
		super(appRuntime);
	}

	/**
	 * Persists the current index so a later instance can continue counting from it.
	 */
	public void destroy() {
		PrefsStore persistPrefs = appRuntime.getStorage().getPersistPrefs();
		if (persistPrefs != null) {
			persistPrefs.putLong("R_IDX", traceIndex);
			persistPrefs.commit();
		}
		lastSaveTime = System.currentTimeMillis();
	}

	private String buildTraceString(long deeplink, String page, int eventID,
			String durationMS, String arg2, String arg3,
			String... keyValues) {
		// Example: page "Home", event 2001, duration "0", args "a" and "b", keyValues ["k=v"],
		// deeplink 0 and index 5 give "Home||2001||0||a||b||k=v,dep=0,idx=5".
		StringBuffer traceBuilder = new StringBuffer(200);
		traceBuilder
		.append(page)
		.append("||")
		.append(eventID)
		.append("||")
		.append(durationMS)
		.append("||")
		.append(arg2)
		.append("||")
		.append(arg3)
		.append("||");
		
		if ((keyValues != null) && (keyValues.length > 0)) {
			for (int i = 0; i < keyValues.length; i++) {
				if (i != 0) {
					traceBuilder.append(",");
				}
				traceBuilder.append(keyValues[i]);
			}
			traceBuilder.append(",").append("dep=").append(deeplink);
		} else {
			traceBuilder.append("dep=").append(deeplink);
		}

		//### idx ###
		if (traceIndex == -1) {
			PrefsStore persistPrefs = appRuntime.getStorage().getPersistPrefs();
			if (persistPrefs != null) {
				traceIndex = persistPrefs.getLong("R_IDX");
			}
		}
		traceBuilder.append(",").append("idx=").append(traceIndex);
		traceIndex++;

		//Reset to 0 
		if (traceIndex == Long.MAX_VALUE) {
			PrefsStore persistPrefs = appRuntime.getStorage().getPersistPrefs();
			if (persistPrefs != null) {
				persistPrefs.putLong("R_IDX", 0);
				persistPrefs.commit();
			}
		}

		// Saves at most once per 10,000 ms of trace building; increments since the last save exist
		// only in memory.
		if (System.currentTimeMillis() - lastSaveTime > 10000) {
			PrefsStore persistPrefs = appRuntime.getStorage().getPersistPrefs();
			if (persistPrefs != null) {
				persistPrefs.putLong("R_IDX", traceIndex);
				persistPrefs.commit();
			}
			lastSaveTime = System.currentTimeMillis();
		}
		return traceBuilder.toString();
	}

	/**
	 * Returns "" when network utils are missing, and recordTrace then stores nothing.
	 */
	private String buildTimeHeader(Date operTime,
			String traceString) {
		NetworkUtils networkUtils = appRuntime.getNetworkUtils();
		if (networkUtils != null) {

			String recTime = networkUtils.formatTime(operTime);
			long recTimeMS = networkUtils.getTime(operTime);

			StringBuffer strBuilder = new StringBuffer(200);
			strBuilder.append(recTime).append("||").append(recTimeMS)
					.append("||").append(traceString);
			return strBuilder.toString();
		}
		return "";
	}

	private void recordTrace(Date operTime, long deeplink,
			String page, int eventID, String durationMS, String arg2,
			String arg3, String... keyValues) {
		String simpleTraceInfo = buildTraceString(deeplink, page,
				eventID, durationMS, arg2, arg3, keyValues);
		String fullTraceInfo = buildTimeHeader(operTime, simpleTraceInfo);
		// "dep=" is always appended, so the key is everything before deeplink and idx, e.g.
		// "Home||2001||0||a||b||k=v,".
		String traceKey = simpleTraceInfo.substring(0, simpleTraceInfo.lastIndexOf("dep=")); // without the sequence and index

		// The first event compares against its own time, but its key contains "||" and so can't
		// equal the initial empty key.
		if (lastTraceTime == 0) {
			lastTraceTime = operTime.getTime();
		}

		//丢弃重复的事件
		if ((lastTraceTime > 0)
				&& (operTime.getTime() - lastTraceTime < 100)
				&& (lastTraceKey.equals(traceKey))) {
			if (appRuntime.getSdkConfig().isLogFriendly()) {
				Logger.log(1, "TraceContent(X)", TraceFormatter.toFriendlyString(fullTraceInfo));
			} else {
				Logger.log(1, "TraceContent(X)", fullTraceInfo);
			}
			lastTraceTime = operTime.getTime();
		} else {
			if (!StringUtils.isEmpty(fullTraceInfo)) {
				// A line starting with "||" means the formatted time came out empty, so it is
				// skipped.
				if (!fullTraceInfo.startsWith("||")) {
					byte[] traceContent = toTraceBytes(eventID, fullTraceInfo);
					if (traceContent != null) {
						if (appRuntime.getSdkConfig().isLogFriendly()) {
							Logger.log(1, "TraceContent(√)", TraceFormatter.toFriendlyString(fullTraceInfo));
						} else {
							Logger.log(1, "TraceContent(√)", fullTraceInfo);
						}
						appRuntime.getTraceStore().put(traceContent);
					}
				}
			}
			// Key and time are updated even when nothing was stored.
			lastTraceKey = traceKey;
			lastTraceTime = operTime.getTime();
		}
	}

	public void logEvent(Date operTime, long deeplink, String page, int eventID, String arg1, String arg2, String arg3, String... couples) {
		if (appRuntime.getSdkStatus().isTimestampStatus()) {
			// Event IDs 2003 and 2004 are never recorded.
			if ( !(eventID == 2003 || eventID == 2004) ) {
				recordTrace(operTime, deeplink, page, eventID, arg1, arg2, arg3, couples);
			}
		}
	}
	
	/**
	 * Returns null for empty input; otherwise it returns the UTF-8 bytes from encodeUtf8.
	 */
	private byte[] toTraceBytes(int event, String traceInfo) {
		byte[] traceBytes = null;
		if (StringUtils.isEmpty(traceInfo)) {
			return null;
		}

		if (appRuntime.getSdkStatus().isTimestampStatus()) {
			traceBytes = encodeUtf8(traceInfo);
		} else {
			traceBytes = encodeUtf8(traceInfo);
		}
		return traceBytes;
	}

	/**
	 * Returns null for empty input or an encoding failure, and recordTrace then stores nothing.
	 */
	private byte[] encodeUtf8(String traceInfo) {
		byte[] bytes = null;
		if (!StringUtils.isEmpty(traceInfo)) {
			try {
				bytes = traceInfo.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

}

/*
 * Builds a record header from the cached session id and send number, the SDK type and version
 * constants, and the current time as the send date.
 */
package com.alnonia.mobiledissector.collector.provider;

import android.content.Context;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.json.Header;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;

import java.util.Date;

import org.json.JSONException;

/*
 * 获取Record的Header: 当前Session、发送序号和SDK信息
 */
public class HeaderProvider {

	public static Header getHeader(Context context) throws JSONException {
		WrapCache cache = new WrapCache(context);
		Header header = new Header();
		header.setSessionId(cache.readSessionID());
		header.setSendNumber(cache.getSendNumber());
		header.setSdk(Constant.SDKTYPE, Constant.SDKVERSION);
		header.setSendDate(new Date());
		// Always 0 here, so a header from this method never marks its record as closing the
		// session.
		header.setIsEnd(0);
		return header;
	}
}

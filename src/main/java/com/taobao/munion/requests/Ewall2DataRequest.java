/*
 * Fills an ExchangeRequest with the parameters of an item-list fetch for an Ewall2Data: SDK and
 * protocol versions, slot or app key, and layout and landing type. It then adds device, locale,
 * network, location, CPU, clock and app fields read through the config manager's Context.
 * Everything happens in the constructor inside one try block, so an exception ends collection at
 * that point but leaves an object holding the params added so far.
 */
package com.taobao.munion.requests;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.munion.common.MunionConfigManager;
import com.taobao.munion.ewall2.Ewall2Data;
import com.taobao.munion.net.ExchangeRequest;
import com.taobao.munion.utils.Logger;
import com.umeng.common.ufp.Log;
import com.umeng.common.ufp.b;
import com.umeng.common.ufp.util.g;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.b.a;
import com.umeng.newxp.common.c_2;
import com.umeng.newxp.controller.ExchangeDataService;

public class Ewall2DataRequest extends ExchangeRequest {

	public Ewall2DataRequest(Ewall2Data ed) {
		super();
		try {
			addParam("sdk_version", ExchangeConstants.sdk_version);
			addParam("protocol_version", ExchangeConstants.protocol_version);

			// Sends slot_id when g.d(slot_id) is false; otherwise sends app_key from c_2.a when
			// g.d(app_key) is false. If both fail, only a log line is written and the request is
			// built with neither.
			if (!g.d(ed.slot_id)) {
				addParam("slot_id", ed.slot_id);
			} else {
				String app_key = c_2.a(MunionConfigManager.getInstance().getContext(), (ExchangeDataService) null);
				if (!g.d(app_key))
					addParam("app_key", app_key);
				else
					Log.b(ExchangeConstants.LOG_TAG,"Both UMENG_APPKEY and UMENG_SLOTID are empty, please specify either one. Request aborted.");
			}
			// Channel is omitted when c_2.K gives an empty or null value; c_2.K is called twice,
			// once for the test and once for the value.
			if(!TextUtils.isEmpty(c_2.K(MunionConfigManager.getInstance().getContext()))){
			    addParam("channel", c_2.K(MunionConfigManager.getInstance().getContext()));
			}
			addParam("layout_type", ed.layoutType);
			// req_imgs is 1 when ExchangeConstants.DETAIL_PAGE is set, else 0.
			addParam("req_imgs", ExchangeConstants.DETAIL_PAGE ? 1 : 0);
			addParam("req_desc", 1L);
			addParam("resource_type", "itemlist");
			addParam("utdid", a.a(MunionConfigManager.getInstance().getContext()).a());
			String deviceid=b.q(MunionConfigManager.getInstance().getContext());
			addParam("device_id", deviceid);
			addParam("idmd5",g.a(deviceid));
			addParam("device_model", Build.MODEL);//手机型号
			addParam("os", "android");//操作系统平台
			addParam("landing_type", ed.landing_type); //详情类型 
			String mc = b.D(MunionConfigManager.getInstance().getContext());
			if(!TextUtils.isEmpty(mc)){
				addParam("mc", mc);
			}
			
			addParam("os_version", Build.VERSION.RELEASE);//操作系统版本
			Resources resources = MunionConfigManager.getInstance().getContext().getResources();
			Configuration config = resources.getConfiguration();
			// Without a Configuration or locale, both fields are sent as the literal text "null"
			// instead of being left out.
			if (config != null && config.locale != null) {
				addParam("locale", config.locale.getDisplayName());//Locale当前语言区域的类
				addParam("language", config.locale.toString());//当前的用户语言环境：中文（zh）、英文（en）等
			} else {
				addParam("locale", "null");
				addParam("language", "null");
			}
			addParam("timezone", b.A(MunionConfigManager.getInstance().getContext()));//Time zone identifier
			addParam("resolution", b.v(MunionConfigManager.getInstance().getContext()));//设备分辨率
			// Has its own try block: if b.w throws or gives an empty array, access falls back to
			// "Unknown" and building continues. access_subtype is read only for "2G/3G".
			try {
				String[] access = b.w(MunionConfigManager.getInstance().getContext());
				addParam("access", access[0]);
				if ("2G/3G".equals(access[0])) {
					addParam("access_subtype", access[1]);
				}
			} catch (Exception e) {
				addParam("access", "Unknown");//联网方式
			}
			Location location = c_2.M(MunionConfigManager.getInstance().getContext());
			// The five location fields are sent only when c_2.M returns a Location.
			if (location != null) {
				addParam("lat", String.valueOf(location.getLatitude()));
				addParam("lng", String.valueOf(location.getLongitude()));
				addParam("gps_type", location.getProvider());
				addParam("gpst", String.valueOf(location.getTime()));
				addParam("gps_accuracy", String.valueOf(location.getAccuracy()));
			}
			addParam("cpu", b.f());//cpu信息
            String sysDate = g.a();
            // g.a() must contain a space; without one, index 1 throws and the outer catch skips
            // every param after this point.
            String date = sysDate.split(" ")[0];
            String time = sysDate.split(" ")[1];
            addParam("date", date);//日期
            addParam("time", time);//时间
            addParam("brand", Build.MANUFACTURER);
            addParam("timezone", b.A(MunionConfigManager.getInstance().getContext()));
            String apName=b.H(MunionConfigManager.getInstance().getContext());
            if(!TextUtils.isEmpty(apName)){
            	addParam("apnm", apName);
            }
            String apvn = b.o(MunionConfigManager.getInstance().getContext());
            if(!TextUtils.isEmpty(apvn)){
            	addParam("apvn", apvn);
            }
            String apvc = b.n(MunionConfigManager.getInstance().getContext());
            if(!TextUtils.isEmpty(apvc)){
            	addParam("apvc", apvc);
            }
            String adnm = b.p(MunionConfigManager.getInstance().getContext());
            if(!TextUtils.isEmpty(adnm)){
            	addParam("adnm", adnm);
            }
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError("ewall page request e = " + e.toString());

		}
	}
}

/*
 * Builds an AppInfo from the app's manifest meta-data. The version comes from the meta-data entry
 * keyed by ConfigManager.APPVERSION unless that entry is missing or "-", in which case the
 * package's versionName is used. The channel comes from the ConfigManager.CHANNEL entry, or "-"
 * when it is absent.
 */
package com.alnonia.mobiledissector.collector.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.entity.AppInfo;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.ConfigManager;

/*
 * 应用属性获取类,主要是开发者在manifest.xml中添加的选项
 */

public class AppProvider {
	public static AppInfo GetAppInfo(Context context) {

		AppInfo appInfo = new AppInfo();

		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// An app with no meta-data gets an empty Bundle, so the lookups below yield null
			// instead of failing.
			Bundle metaData = info.metaData != null ? info.metaData : new Bundle();
			String appVersion = null;
			// get() plus toString() accepts any value type, so a numeric entry still becomes its
			// text, unlike the getString() used for the channel.
			if(metaData.get(ConfigManager.APPVERSION) != null && (appVersion = metaData.get(ConfigManager.APPVERSION).toString())!= null){
				if(!appVersion.equalsIgnoreCase("-")){ // 开发者设置的appVersion有效时直接使用
					appInfo.setAppVersion(appVersion);
				}
				else{
					appInfo.setAppVersion(getAppVersionName(context));
				}
			}
			else{
				appInfo.setAppVersion(getAppVersionName(context));
			}
			String channel = metaData.getString(ConfigManager.CHANNEL);
			if (channel != null) {
				appInfo.setChannel(channel);
			} else {
				appInfo.setChannel("-");
			}
		} catch (PackageManager.NameNotFoundException ex) {
			// Failures are reported, not thrown, and any fields already set stay on the returned
			// object.
			ExceptionSender exSender = new ExceptionSender(context);
			exSender.handleError("Failed to get AppInfo, NameNotFound: " + ex.getLocalizedMessage(), Constant.ERROR, ex, context);

		} catch (NullPointerException ex) {
			ExceptionSender exSender = new ExceptionSender(context);
			exSender.handleError("Failed to get AppInfo, NullPointer: " + ex.getLocalizedMessage(), Constant.ERROR, ex, context);
		}
		// if some value is null, here will return a AppInfo, but the value will null.
		return appInfo;
	}

	
	/**
	 * 返回当前应用程序的版本号 默认返回"-"
	 */
	public static String getAppVersionName(Context context) {
		// Falls back to "-" when the lookup throws or the versionName is null or empty, matching
		// the placeholder used for a missing channel.
		String versionName = "-";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				versionName = "-";
			}
		} catch (Exception e) {
		}
		return versionName;
	}
}

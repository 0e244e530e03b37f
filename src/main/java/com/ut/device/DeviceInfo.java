package com.ut.device;

import android.content.Context;

import com.ut.core.prefs.PrefsStore;

import java.util.UUID;

/** The app's version, the platform, and the device's id (made once and kept in the prefs). */
public class DeviceInfo {
	private final Context context;
	private final PrefsStore prefs;

	public DeviceInfo(Context context, PrefsStore prefs) {
		this.context = context;
		this.prefs = prefs;
	}

	public String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "-";
		}
	}

	public String getOsName() {
		return "Android";
	}

	public synchronized String getUtdid() {
		String id = prefs.getString("UTDID");
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.putString("UTDID", id);
			prefs.commit();
		}
		return id;
	}
}

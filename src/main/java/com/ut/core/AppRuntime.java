/*
 * Builds every part of the tracker's runtime for one resource id, in an order where later parts
 * can use earlier ones: the hard config comes before the device info and record manager that read
 * from it.
 */
package com.ut.core;

import android.content.Context;

import com.ut.device.DeviceInfo;
import com.ut.module.cookie.UtCookieHelper;
import com.ut.module.crash.CrashCatcher;
import com.ut.module.data.UploadTask;
import com.ut.module.record.RecordManager;

import java.io.File;

/** Assembles the tracker's runtime (UTRuntime) for one app key, the resource. */
public class AppRuntime extends UTRuntime {
	public AppRuntime(Context context, String resourceIdentifier) {
		super(context);
		sdkConfig = new SdkConfig(this);
		sdkStatus = new SdkStatus(this);
		sdkStatus.setResourceIdentifier(resourceIdentifier);
		// The config location is the fixed folder name joined with the app's package name.
		hardConfig = new HardConfig(this.context, resourceIdentifier, ".UTSystemConfig" + File.separator + this.context.getPackageName());
		deviceInfo = new DeviceInfo(this.context, hardConfig.getCommonPrefs());
		recordManager = new RecordManager(hardConfig);
		urlBuilder = new SignatureUrlBuilder(this);
		traceRecorder = new TraceRecorder(this);
		crashHandler = new CrashCatcher(this);
		cookieHelper = new UtCookieHelper(this);
		eventListener = new EventListener(this);
		execProxy = new EventTrackerProxy(this);
		// Made last, after everything it might read; UT.uninit allows it to be null.
		uploadTask = UploadTask.createIfReady(this);
	}
}

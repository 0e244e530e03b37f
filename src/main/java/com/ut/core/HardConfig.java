package com.ut.core;

import android.content.Context;

import com.ut.core.prefs.PrefsStore;

import java.io.File;

/**
 * The files of one resource (app key): its prefs (common, service lock, upload lock) and the folder of its
 * records, under the app's files, in dir.
 */
public class HardConfig {
	private final PrefsStore commonPrefs;
	private final PrefsStore serviceLockPrefs;
	private final PrefsStore uploadLockPrefs;
	private final File recordDir;

	public HardConfig(Context context, String resourceIdentifier, String dir) {
		String prefix = "UT_" + resourceIdentifier + "_";
		commonPrefs = new PrefsStore(context, prefix + "common");
		serviceLockPrefs = new PrefsStore(context, prefix + "service_lock");
		uploadLockPrefs = new PrefsStore(context, prefix + "upload_lock");
		recordDir = new File(new File(context.getFilesDir(), dir), resourceIdentifier + "_records");
	}

	public PrefsStore getCommonPrefs() {
		return commonPrefs;
	}

	/** The persisted prefs (APP_STATUS, R_IDX, CH_START): the common prefs. */
	public PrefsStore getPersistPrefs() {
		return commonPrefs;
	}

	public PrefsStore getPrefsStore() {
		return commonPrefs;
	}

	public PrefsStore getPrefs() {
		return commonPrefs;
	}

	public PrefsStore getServiceLockPrefs() {
		return serviceLockPrefs;
	}

	public PrefsStore getUploadLockPrefs() {
		return uploadLockPrefs;
	}

	public File getRecordDir() {
		return recordDir;
	}

	public void release() {
		commonPrefs.commit();
		serviceLockPrefs.commit();
		uploadLockPrefs.commit();
	}
}

package com.ut;

/** The app's state as kept in the persisted prefs (APP_STATUS). */
public enum APPSTATUS {
	RUNNING, IN_BACKGROUND, SCREEN_OFF, CRASHED
}

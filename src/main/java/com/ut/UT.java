package com.ut;

import android.app.Activity;

/**
 * The usage-tracking facade that the app calls. Until the SDK is started, every call is dropped.
 */
public class UT {

	public static void uninit() {
	}

	public static class Page {
		public static void enter(Activity activity) {
		}

		public static void leave(Activity activity) {
		}
	}

	public static class Ext {
		public static void commitEvent(int eventId, Object arg) {
		}
	}
}

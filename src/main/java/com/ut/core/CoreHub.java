/*
 * Static access to the parts of the runtime that UT.init sets; each getter reads through that
 * runtime, so any call before setRuntime throws a NullPointerException. Some names share a part:
 * eventBuffer and eventLogger give the same history, and pageState and sessionTimer the same page
 * state.
 */
package com.ut.core;

import android.content.Context;

import com.ut.module.cookie.UtCookieHelper;
import com.ut.module.crash.CrashCatcher;

/** The running tracker's parts, by the names that the recorder (EventTracker) uses; set by UT.init. */
public class CoreHub {
	private static UTRuntime runtime;

	public static void setRuntime(UTRuntime aRuntime) {
		// Replaces any earlier runtime; UT.uninit leaves it set.
		runtime = aRuntime;
	}

	public static Context getContext() {
		return runtime.getContext();
	}

	public static SdkStatus appState() {
		return runtime.getSdkStatus();
	}

	public static SdkConfig configStore() {
		return runtime.getSdkConfig();
	}

	public static UtCookieHelper cookieManager() {
		return runtime.getCookieHelper();
	}

	public static CrashCatcher crashCatcher() {
		return runtime.getCrashHandler();
	}

	public static OperatorHistory eventBuffer() {
		return runtime.getOperatorHistory();
	}

	public static OperatorHistory eventLogger() {
		return runtime.getOperatorHistory();
	}

	public static TraceRecorder eventDispatcher() {
		return runtime.getTraceRecorder();
	}

	public static PageState pageState() {
		return runtime.getPageState();
	}

	public static PageState sessionTimer() {
		return runtime.getPageState();
	}

	public static HardConfig prefsHolder() {
		return runtime.getHardConfig();
	}

	/**
	 * Hands back the whole runtime rather than one part.
	 */
	public static UTRuntime sessionControl() {
		return runtime;
	}
}

/*
 * Thin wrapper over android.util.Log. Every method logs only while DEBUG is true and uses the
 * fixed tag LiveAndroid when no tag is passed. Calls whose tag or message Util.isEmpty reports
 * empty are dropped silently.
 */
package com.renleno.live.android.tools;

import android.util.Log;

public class LogUtils {

	public static final String TAG = "LiveAndroid";

	/**
	 * Public and non-final, so callers such as AlarmService can test it, and setting it to false
	 * at runtime silences every method here.
	 */
	public static boolean DEBUG = true;

	public static void i(String msg) {
		// The only method here that logs msg without an emptiness check.
		if (DEBUG)
			Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			if (!Util.isEmpty(tag) && !Util.isEmpty(msg))
				Log.i(tag, msg);
	}

    public static void i(String tag, String msg, Throwable tr) {
        // With a null Throwable nothing is logged at all, not even the message; the same holds for
        // the three-argument e below.
        if (DEBUG)
        	if (!Util.isEmpty(tag) && !Util.isEmpty(msg) && tr != null)
            Log.i(tag, msg, tr);
    }
    
    public static void v(String msg) {
    	if (DEBUG)
    		if (!Util.isEmpty(msg))
    			Log.v(TAG, msg);
    }
    
    public static void v(String tag, String msg) {
    	if (DEBUG)
    		if (!Util.isEmpty(tag) && !Util.isEmpty(msg))
    			Log.v(tag, msg);
    }
    
    public static void e(String msg) {
        if (DEBUG)
        	if (!Util.isEmpty(msg))
        		Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG)
        	if (!Util.isEmpty(tag) && !Util.isEmpty(msg))
                Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG)
        	if (!Util.isEmpty(tag) && !Util.isEmpty(msg) && tr != null)
                Log.e(tag, msg, tr);
    }

    public static void w(String msg) {
        if (DEBUG)
        	if (!Util.isEmpty(msg))
        		Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG)
        	if (!Util.isEmpty(tag) && !Util.isEmpty(msg))
                Log.w(tag, msg);
    }
}

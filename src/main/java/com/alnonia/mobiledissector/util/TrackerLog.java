package com.alnonia.mobiledissector.util;

import android.util.Log;

/** The tracker's log, written in debug mode only */
public class TrackerLog
{
	public static void e(String tag, String msg)
	{
		if (ConfigManager.isDebug())
		{
			Log.e(tag, String.valueOf(msg));
		}
	}
}

package com.alnonia.mobiledissector.util;

import android.util.Log;

public class TrackerLog
{
	public static void e(String tag, String msg)
	{
		Log.e(tag, String.valueOf(msg));
	}
}

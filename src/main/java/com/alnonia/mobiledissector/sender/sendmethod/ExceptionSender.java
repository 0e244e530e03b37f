/*
 * Logs a tracker error, adds it to the cached tracker exceptions, and posts a body built from the
 * cached entries to the bug report address. The cache is cleared only when the post gets a 200
 * answer, so failed reports pile up and go out with the next error.
 */
package com.alnonia.mobiledissector.sender.sendmethod;

import android.content.Context;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.io.IOException;
import java.util.ArrayList;

/** Reports the tracker's own errors to the bug report server; kept in the cache until one gets through */
public class ExceptionSender
{
	private WrapCache cache;

	public ExceptionSender(Context context)
	{
		cache = new WrapCache(context);
	}

	public void handleError(String message, String level, Throwable ex, Context context)
	{
		TrackerLog.e(Constant.LOGTAG, level + ": " + message);
		// The entry is the level, a colon and the message, plus the exception class name in
		// parentheses when ex is not null.
		cache.addTrackerException(level + ": " + message + (ex == null ? "" : " (" + ex.getClass().getName() + ")"));
		ArrayList<String> list = cache.readTrackerException();
		StringBuilder body = new StringBuilder();
		for (int i = 1; i < list.size(); i++)
		{
			body.append(list.get(i)).append('\n');
		}
		try
		{
			RecordSender.post(Constant.BUGREPORTADDRESS, body.toString());
			// Reached only when post returned without throwing, that is, the server answered 200.
			cache.removeKey(Constant.TRACKEREXCEPTION);
		} catch (IOException e)
		{
			TrackerLog.e(Constant.LOGTAG, "Failed to report: " + e.getLocalizedMessage());
		}
	}
}

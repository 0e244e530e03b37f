/*
 * Installed as the process's default uncaught-exception handler. It records the crash through
 * ErrorHandler under the cache lock, then hands the exception to the handler that was installed
 * before it.
 */
package com.alnonia.mobiledissector.util;

import android.content.Context;

import com.alnonia.mobiledissector.collector.ErrorHandler;

/** Records an uncaught exception as an error and passes it on to the handler that was there before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	public static synchronized CrashHandler getInstance()
	{
		if (instance == null)
		{
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context)
	{
		init(context, true);
	}

	public void init(Context context, boolean catchUncaughtException)
	{
		// The application context is kept, so an activity passed in is not held past its life.
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when this is already the default keeps a second init from making
		// previousHandler point to itself, which would recurse forever.
		if (catchUncaughtException && current != this)
		{
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		try
		{
			CacheLock.lock();
			new ErrorHandler().handleError(ex.getLocalizedMessage(), ex, 0, context);
		} catch (Exception e)
		{
			TrackerLog.e("GSTracker", e.getLocalizedMessage());
		} finally
		{
			CacheLock.unlock();
		}
		// Passing the exception on lets the previous handler still end the process.
		if (previousHandler != null)
		{
			previousHandler.uncaughtException(thread, ex);
		}
	}
}

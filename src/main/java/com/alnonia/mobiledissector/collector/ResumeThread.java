package com.alnonia.mobiledissector.collector;

import android.content.Context;

import com.alnonia.mobiledissector.collector.provider.LaunchProvider;
import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.json.LaunchCommand;
import com.alnonia.mobiledissector.json.Record;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.policy.PolicyManager;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.CacheLock;
import com.alnonia.mobiledissector.util.CommandType;
import com.alnonia.mobiledissector.util.ConfigManager;

/**
 * A page comes to the front. When no session is running (first page of the process, or the app was away for
 * longer than the session timeout) the last session is closed and a new one starts with a launch record.
 */
public class ResumeThread implements Runnable
{
	/** when the current session started, the last page left and the current page came */
	static long sessionStart = 0;
	static long lastPause = 0;
	static long pageStart = 0;

	private Context _context;

	public ResumeThread(Context context)
	{
		_context = context;
	}

	@Override
	public void run()
	{
		try
		{
			CacheLock.lock();
			long now = System.currentTimeMillis();
			if (sessionStart == 0 || now - lastPause > Constant.SESSIONTIMEOUT * 1000L)
			{
				WrapCache cache = new WrapCache(_context);
				Record last = LaunchProvider.generateLastRecord(_context);
				if (last != null && isValuable(cache))
				{
					cache.addToRecords(last);
				}
				cache.clearLastSession();
				cache.writeSessionID(BasicHelper.generateSessionID());
				LaunchCommand launch = LaunchProvider.generateLaunchCommand(_context);
				cache.writeLaunchInfo(launch);
				cache.addCommandInfo(launch);
				sessionStart = now;
				PolicyManager.getCurrentPolicy(_context).execute(CommandType.LAUNCH, _context);
			}
			pageStart = now;
		} catch (Exception ex)
		{
			new ExceptionSender(_context).handleError(ex.getLocalizedMessage(), Constant.ERROR, ex, _context);
		} finally
		{
			CacheLock.unlock();
		}
	}

	/** The app's own say, else enough pages or a long enough session */
	private static boolean isValuable(WrapCache cache)
	{
		if (!ConfigManager.isDefaultSetting)
		{
			return cache.readIsValuable();
		}
		return cache.readPVNumber() >= ConfigManager.getPvNumberThreshold()
				|| (lastPause - sessionStart) / 1000 >= ConfigManager.getSessionDurationThreshold();
	}
}

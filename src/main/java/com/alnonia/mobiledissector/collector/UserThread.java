/*
 * Records which user the session belongs to. On a worker thread it caches a user command with the
 * given id, lets the current policy react to a USER command, and reports any exception as a
 * tracker error.
 */
package com.alnonia.mobiledissector.collector;

import android.content.Context;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.json.UserCommand;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.policy.PolicyManager;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.CacheLock;
import com.alnonia.mobiledissector.util.CommandType;

/** Ties the session to a user */
public class UserThread implements Runnable
{
	private Context _context;
	private String _userId;

	public UserThread(Context context, String userId)
	{
		_context = context;
		_userId = userId;
	}

	@Override
	public void run()
	{
		try
		{
			// Held across the cache write and the policy run. The finally releases it, and unlock
			// does nothing if this thread never got it.
			CacheLock.lock();
			UserCommand user = new UserCommand();
			user.setUser(_userId);
			new WrapCache(_context).addCommandInfo(user);
			PolicyManager.getCurrentPolicy(_context).execute(CommandType.USER, _context);
		} catch (Exception ex)
		{
			new ExceptionSender(_context).handleError(ex.getLocalizedMessage(), Constant.ERROR, ex, _context);
		} finally
		{
			CacheLock.unlock();
		}
	}
}

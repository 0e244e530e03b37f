/*
 * Records one app error under the cache lock and then lets ErrorHandler's policy run. A failure
 * along the way is reported through ExceptionSender instead.
 */
package com.alnonia.mobiledissector.collector;

import android.content.Context;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.CacheLock;

/** Records an exception of the app */
public class ErrorThread implements Runnable
{
	private Context _context;
	private String _message;
	private Throwable _exception;
	private int _isCaught;

	public ErrorThread(Context context, String message, Throwable exception, int isCaught)
	{
		_context = context;
		_message = message;
		_exception = exception;
		_isCaught = isCaught;
	}

	@Override
	public void run()
	{
		try
		{
			CacheLock.lock();
			ErrorHandler errorHandler = new ErrorHandler();
			errorHandler.handleError(_message, _exception, _isCaught, _context);
			errorHandler.processPolicy(_context);
		} catch (Exception ex)
		{
			// This report still runs under the cache lock, since the finally block comes after the
			// catch.
			new ExceptionSender(_context).handleError(ex.getLocalizedMessage(), Constant.ERROR, ex, _context);
		} finally
		{
			// Unlocked in finally, so a failed record does not leave the lock held for the other
			// collector tasks.
			CacheLock.unlock();
		}
	}
}

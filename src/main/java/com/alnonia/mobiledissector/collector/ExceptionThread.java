/*
 * Reports a failure raised inside the tracking code straight through ExceptionSender at
 * Constant.ERROR level, without taking the cache lock.
 */
package com.alnonia.mobiledissector.collector;

import android.content.Context;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;

/** Reports an error of the tracker itself */
public class ExceptionThread implements Runnable
{
	private Context _context;
	private String _message;
	private Throwable _exception;

	public ExceptionThread(Context context, String message, Throwable exception)
	{
		_context = context;
		_message = message;
		_exception = exception;
	}

	@Override
	public void run()
	{
		// Unlike the other collector tasks, this one asks no policy; the sender alone handles the
		// report.
		new ExceptionSender(_context).handleError(_message, Constant.ERROR, _exception, _context);
	}
}

/*
 * Runs one event on a background thread. It either caches a one-off event through EventHandler or
 * closes a timed event through EventManager, then lets the current policy run. Both steps happen
 * while CacheLock is held, and it is released in finally.
 */
package com.alnonia.mobiledissector.collector.event;

import android.content.Context;

import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.CacheLock;

public class EventThread implements Runnable
{

	private Context _context;
	private String _action;
	private String _label;
	private int _value;
	private Boolean _isTimeEvent;
	/**
	 * With an id of -1, the check in run fails and the normal-event branch runs with the unset
	 * fields (null strings, value 0).
	 */
	private int _eventId = -1;
	private String _category;

	// Normal Event
	public EventThread(Context context, String action, String category,
			String label, int value)
	{
		_context = context;
		_action = action;
		_label = label;
		_value = value;
		_category = category;
		_isTimeEvent = false;

	}

	// Timed Event
	public EventThread(Context context, int eventId)
	{
		_context = context;
		_eventId = eventId;
		_isTimeEvent = true;
	}

	@Override
	public void run()
	{
		try
		{
			// Held across both caching and the policy run, so other CacheLock holders never see
			// the cache between those two steps.
			CacheLock.lock();

			EventHandler sessionHandler = new EventHandler();

			// Timed Event
			if (_isTimeEvent == true && _eventId != -1)
			{
				EventManager.endEvent(_eventId, _context);

			} else
			// Normal Event
			{
				sessionHandler.handleEvent(_context, _action, _label, _value,
						_category);

			}

			// Runs after either branch, even when the timed id was unknown and nothing was cached.
			sessionHandler.processPolicy(_context);
		} catch (Exception ex)
		{
			ExceptionSender exSender = new ExceptionSender(_context);
			exSender.handleError(ex.getLocalizedMessage(), "ERROR", ex,
					_context);

		} finally
		{
			CacheLock.unlock();
		}

	}
}

/*
 * Builds a one-off event record from action, category, label and value and appends it to the local
 * cache. processPolicy passes EVENT to the current policy.
 */
package com.alnonia.mobiledissector.collector.event;

import android.content.Context;

import com.alnonia.mobiledissector.collector.CommandHandler;
import com.alnonia.mobiledissector.json.EventCommand;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.policy.Policy;
import com.alnonia.mobiledissector.sender.policy.PolicyManager;
import com.alnonia.mobiledissector.util.CommandType;
import com.alnonia.mobiledissector.util.TrackerLog;

import org.json.JSONException;

public class EventHandler extends CommandHandler
{
	@Override
	public void processPolicy(Context context)
	{
		Policy policy = PolicyManager.getCurrentPolicy(context);
		policy.execute(CommandType.EVENT, context);
	}

	/**
	 * The parameter order differs from the public trackEvent methods (label and value come before
	 * category), so callers must match it.
	 */
	public void handleEvent(Context context, String action, String label,
			int value, String category)
	{

		EventCommand eventInfo = new EventCommand();
		try
		{
			eventInfo.setAction(action);

			eventInfo.setCategory(category);
			eventInfo.setLabel(label);
			// The value is stored as its decimal string, e.g. 5 becomes "5". Type 1 marks an
			// untimed event, while EventManager uses 2 for timed ones.
			eventInfo.setValue(Integer.toString(value));
			eventInfo.setType(1);

			WrapCache wrapCache = new WrapCache(context);
			wrapCache.addCommandInfo(eventInfo);

		} catch (JSONException e)
		{

			// On a JSON error the event is only logged and nothing is cached.
			TrackerLog.e("GSTracker", e.getLocalizedMessage());
		}
	}

}

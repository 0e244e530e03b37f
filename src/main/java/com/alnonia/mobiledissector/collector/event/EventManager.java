/*
 * Tracks open timed events in a static map keyed by increasing ids. startEvent records the start
 * time and returns the id. endEvent removes that entry, computes whole elapsed seconds and caches
 * a type-2 event record.
 */
package com.alnonia.mobiledissector.collector.event;

import android.content.Context;

import com.alnonia.mobiledissector.json.EventCommand;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public final class EventManager
{

	/**
	 * Created lazily by the first startEvent. endEvent treats a null map as "no such event".
	 */
	private static HashMap<Integer, EventInfo> eventlist = null;
	private static int eventId = 1;

	public static int startEvent(String action, String category, String label,
			int value)

	{
		EventInfo eventInfo = new EventInfo();
		eventInfo.setAction(action);
		eventInfo.setCategory(category);
		eventInfo.setLabel(label);
		eventInfo.setStartTime(new Date());
		eventInfo.setValue(value);
		if (eventlist == null)
			eventlist = new HashMap<Integer, EventInfo>();
		eventlist.put(eventId, eventInfo);

		// Returns the id before incrementing it: the first call returns 1, the next 2, so ids are
		// not reused while the process runs.
		return eventId++;

	}

	public static void endEvent(int eventId, Context context)
	{

		// Unknown or already-ended ids find nothing, and the call does nothing.
		EventInfo eventInfo = eventlist == null ? null : eventlist.get(eventId);
		if (eventInfo != null)
		{
			// Removed before the record is built, so ending the same id again does nothing, even
			// if the JSON step then fails.
			eventlist.remove(eventId);

			EventCommand eventCommand = new EventCommand();
			try
			{

				eventCommand.setAction(eventInfo.getAction());

				eventCommand.setCategory(eventInfo.getCategory());
				eventCommand.setLabel(eventInfo.getLabel());
				eventCommand.setValue(String.valueOf(eventInfo.getValue()));
				eventCommand.setType(2);

				// Duration in seconds
				Date startTime = eventInfo.getStartTime();
				Date endTime = new Date();
				// Integer division truncates: a start at 10.000 s and an end at 12.999 s give 2999
				// / 1000 = 2.
				int duration = (int) ((endTime.getTime() - startTime.getTime()) / 1000);

				// If the clock moved backwards, the difference is negative and is clamped to 0.
				if (duration < 0)
				{
					duration = 0;
				}
				eventCommand.setDuration(duration);

				WrapCache wrapCache = new WrapCache(context);
				wrapCache.addCommandInfo(eventCommand);

			} catch (JSONException e)
			{
				TrackerLog.e("GSTracker", e.getLocalizedMessage());
			}
		}
	}
}

/*
 * Turns a page's departure into a page entity: the start comes from ResumeThread.pageStart, the
 * duration runs until now in whole seconds, and the title is passed through checkParameter with a
 * limit of 128. It stores the entity, increments the page-view count and sets
 * ResumeThread.lastPause, which ResumeThread compares against the session timeout on the next
 * resume. All of this runs under the cache lock.
 */
package com.alnonia.mobiledissector.collector;

import android.content.Context;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.policy.PolicyManager;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.CacheLock;
import com.alnonia.mobiledissector.util.CommandType;

import java.util.Date;

import org.json.JSONObject;

/** A page leaves: records its page view with how long it was shown */
public class PauseThread implements Runnable
{
	private Context _context;
	private String _title;

	public PauseThread(Context context, String title)
	{
		_context = context;
		_title = title;
	}

	@Override
	public void run()
	{
		try
		{
			CacheLock.lock();
			long now = System.currentTimeMillis();
			// Without an earlier resume, pageStart is 0, so the page counts from now and its
			// duration is 0.
			long start = ResumeThread.pageStart > 0 ? ResumeThread.pageStart : now;
			JSONObject page = new JSONObject();
			page.put("__type", "page:entity");
			page.put("pda", BasicHelper.dateTimeFormat(new Date(start)));
			// Integer division gives whole seconds, e.g. 4500 ms gives 4.
			page.put("pdu", (now - start) / 1000);
			// A null title falls back to the class name of the context.
			page.put("pt", BasicHelper.checkParameter(_title != null ? _title : _context.getClass().getName(), 128));
			WrapCache cache = new WrapCache(_context);
			cache.addCommandInfo(page);
			cache.writePVNumber(cache.readPVNumber() + 1);
			// Set only after the entity is stored, so if any earlier step throws, lastPause keeps
			// its old value.
			ResumeThread.lastPause = now;
			PolicyManager.getCurrentPolicy(_context).execute(CommandType.PAGE, _context);
		} catch (Exception ex)
		{
			new ExceptionSender(_context).handleError(ex.getLocalizedMessage(), Constant.ERROR, ex, _context);
		} finally
		{
			CacheLock.unlock();
		}
	}
}

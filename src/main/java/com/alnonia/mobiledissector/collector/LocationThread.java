/*
 * Builds a location entity from the given coordinates and the current time, then stores it in the
 * command cache under the cache lock. After that it asks the current policy to act for
 * CommandType.LOCATION. A failure at any step goes to ExceptionSender, and the lock is released in
 * finally.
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

/** Records where the user is */
public class LocationThread implements Runnable
{
	private Context _context;
	private float _latitude;
	private float _longitude;

	public LocationThread(Context context, float latitude, float longitude)
	{
		_context = context;
		_latitude = latitude;
		_longitude = longitude;
	}

	@Override
	public void run()
	{
		try
		{
			CacheLock.lock();
			JSONObject location = new JSONObject();
			location.put("__type", "location:entity");
			location.put("lda", BasicHelper.dateTimeFormat(new Date()));
			// The float coordinates are widened to double for JSONObject.put. Widening keeps the
			// float's exact value, e.g. 39.9f becomes 39.900001525878906, not 39.9.
			location.put("lat", (double) _latitude);
			location.put("lon", (double) _longitude);
			// The entity is added before the policy is asked, so a policy that sends at once finds
			// it in the cache.
			new WrapCache(_context).addCommandInfo(location);
			PolicyManager.getCurrentPolicy(_context).execute(CommandType.LOCATION, _context);
		} catch (Exception ex)
		{
			new ExceptionSender(_context).handleError(ex.getLocalizedMessage(), Constant.ERROR, ex, _context);
		} finally
		{
			CacheLock.unlock();
		}
	}
}

/*
 * A JSON object for one error entry. The constructor stamps the type tag and the current time, and
 * the setters add exception type, message, stack trace and a caught flag under short keys.
 */
package com.alnonia.mobiledissector.json;

import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCommand extends JSONObject {

	public ErrorCommand()
	{
		super();
		try
		{
			this.put("__type", "error:entity");
			this.put("erd", BasicHelper.dateTimeFormat(new Date()));
		} catch (JSONException e)
		{
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}

	public void setExceptionType(String type) throws JSONException
	{
		// Null or empty becomes "-", and anything longer than 256 chars is cut. The message gets
		// the same at 1024, while the stack trace is stored uncut.
		this.put("et", BasicHelper.checkParameter(type, 256));
	}

	public void setMessage(String message) throws JSONException
	{
		this.put("me", BasicHelper.checkParameter(message, 1024));
	}

	public void setStackTrace(String stackTrace) throws JSONException
	{
		this.put("st", stackTrace);
	}

	/** 1 when the app caught the exception itself */
	public void setIsCaught(int isCaught) throws JSONException
	{
		this.put("ic", isCaught);
	}
}

/*
 * Builds a JSON user record typed "user:entity" and stamped "uda" with its creation time; setUser
 * then stores under "uid" the value BasicHelper.generateMD5 returns for the user name.
 */
package com.alnonia.mobiledissector.json;

import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCommand extends JSONObject {
	
	public UserCommand()
	{		
		super();
		try
		{
		    this.put("__type", "user:entity"); 
		    this.put("uda", BasicHelper.dateTimeFormat(new Date()));
		}
		catch (JSONException e)
		{
			TrackerLog.e("GSTracker", e.getLocalizedMessage());
		}
	}
	
	public void setUser(String userName) throws JSONException
	{		
		String value = BasicHelper.generateMD5(userName);
		// A null result or one not exactly 32 characters long is stored as "-" instead.
		if(value == null || value.length() != 32)
		{
			this.put("uid", "-");
		}
		else
		{
			this.put("uid", value);
		}
	    
	}
}

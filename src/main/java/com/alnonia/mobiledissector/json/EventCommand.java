package com.alnonia.mobiledissector.json;

import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object describing a tracked event
 */
public class EventCommand extends JSONObject {
	
	/**
	 * Ctor with no params
	 */
	public EventCommand()
	{
		super();
		
		try {
			// The Command type : Event
			this.put("__type","event:entity");
			// Event occurs date
			this.put("eda", BasicHelper.dateTimeFormat(new Date()));
			// Event duration
			this.put("edu", 0);
		} catch (JSONException e) {
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}
	
	public EventCommand(String eventInfo) throws JSONException
	{
		super(eventInfo);
	}
	
	/**
	 * Set label of event
	 * @param label[java.lang.String] - MaxLength:64
	 * @throws JSONException If label is invalid
	 */
	public void setLabel(String label) throws JSONException
	{
		this.put("la", BasicHelper.checkParameter(label, 64));
	}
	
	/**
	 * Set count of event
	 * @param value[java.lang.String] count MaxLength:8
	 * @throws JSONException If value is invalid
	 */
	public void setValue(String value) throws JSONException
	{
		this.put("va", BasicHelper.checkParameter(value, 8));
	}
	
	/**
	 * Set type of event
	 * @param type[int] 
	 */
	public void setType(int type) throws JSONException
	{
		this.put("ty", type);
	}
	
	/**
	 * Set category of event
	 * @param category[java.lang.String] - MaxLength:64
	 * @throws JSONException If category is invalid
	 */
	public void setCategory(String category) throws JSONException
	{
		this.put("car", BasicHelper.checkParameter(category, 64));
	}
	
	/**
	 * Set action of event
	 * @param action[java.lang.String] - MaxLength:64
	 * @throws JSONException If action is invalid
	 */
	public void setAction(String action) throws JSONException
	{
		this.put("ac", BasicHelper.checkParameter(action, 64));
	}
	
	/**
	 * Set duration of event
	 * @param duration
	 */
	public void setDuration(int duration) throws JSONException
	{
		this.put("edu", duration);
	}
	
}

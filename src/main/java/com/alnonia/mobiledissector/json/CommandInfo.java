/*
 * JSON array of a session's commands, empty or parsed from text; bad text throws JSONException.
 */
package com.alnonia.mobiledissector.json;

import org.json.JSONArray;
import org.json.JSONException;

/** The commands of a session */
public class CommandInfo extends JSONArray {

	public CommandInfo()
	{
		super();
	}

	public CommandInfo(String commands) throws JSONException
	{
		super(commands);
	}
}

package com.alnonia.mobiledissector.json;

import org.json.JSONException;
import org.json.JSONObject;

/** One record sent to the server: a header and its commands */
public class Record extends JSONObject {

	public void setHeader(Header header) throws JSONException
	{
		this.put("header", header);
	}

	public void setCommands(CommandInfo commands) throws JSONException
	{
		this.put("commands", commands);
	}
}

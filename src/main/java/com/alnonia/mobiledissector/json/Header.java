package com.alnonia.mobiledissector.json;

import com.alnonia.mobiledissector.util.BasicHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** What a record is about: the session, the send number and the SDK */
public class Header extends JSONObject {

	public Header()
	{
		super();
	}

	public Header(String header) throws JSONException
	{
		super(header);
	}

	public void setSessionId(String sessionId) throws JSONException
	{
		this.put("sid", sessionId);
	}

	public void setSendNumber(int sendNumber) throws JSONException
	{
		this.put("sn", sendNumber);
	}

	public void setSdk(String type, String version) throws JSONException
	{
		this.put("st", type);
		this.put("sv", version);
	}

	public void setSendDate(Date sendDate) throws JSONException
	{
		this.put("sda", BasicHelper.dateTimeFormat(sendDate));
	}

	/** 1 when the record closes its session */
	public void setIsEnd(int isEnd) throws JSONException
	{
		this.put("ie", isEnd);
	}
}

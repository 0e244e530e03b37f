package com.alnonia.mobiledissector.util;

import com.alnonia.mobiledissector.configuration.Constant;

import java.util.ArrayList;

/** Settings of the tracker; the app version and channel may also be given as meta-data in the manifest. */
public class ConfigManager
{
	/** meta-data names */
	public static final String APPVERSION = "ALNONIA_APPVERSION";
	public static final String CHANNEL = "ALNONIA_CHANNEL";

	/** true until the app says itself whether the session is valuable */
	public static boolean isDefaultSetting = true;

	private static boolean debug = false;
	private static int sessionDurationThreshold = Constant.SESSION_DURATION;
	private static int pvNumberThreshold = Constant.PV_NUMBER;
	private static String customServer = null;
	private static ArrayList<String> propertyList = null;

	public static void setDebug(boolean isDebug)
	{
		debug = isDebug;
	}

	public static boolean isDebug()
	{
		return debug;
	}

	public static void setSessionDurationThreshold(int secs)
	{
		sessionDurationThreshold = secs;
	}

	public static int getSessionDurationThreshold()
	{
		return sessionDurationThreshold;
	}

	public static void setPvNumberThreshold(int number)
	{
		pvNumberThreshold = number;
	}

	public static int getPvNumberThreshold()
	{
		return pvNumberThreshold;
	}

	public static void setCustomServer(String server)
	{
		customServer = server;
	}

	public static String getServer()
	{
		return customServer != null ? customServer : Constant.SERVERADDRESS;
	}

	public static void setPropertyList(ArrayList<String> list)
	{
		propertyList = list;
	}

	public static ArrayList<String> getPropertyList()
	{
		return propertyList;
	}
}

/*
 * Small helpers for the tracker: formatting and parsing dates as "yyyy-MM-dd HH:mm:ss", bounding
 * string parameters, MD5 hex digests and session ids.
 */
package com.alnonia.mobiledissector.util;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class BasicHelper
{
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String dateTimeFormat(Date date)
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps digits ASCII whatever the device locale.
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
	}

	public static Date stringToDate(String date)
	{
		try
		{
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
		} catch (ParseException e)
		{
			return null;
		}
	}

	/** "-" for an empty value, cut to max characters */
	public static String checkParameter(String value, int max)
	{
		if (value == null || value.length() == 0)
		{
			return "-";
		}
		// For example, ("abcdef", 4) gives "abcd".
		return value.length() > max ? value.substring(0, max) : value;
	}

	/** 32 hex digits */
	public static String generateMD5(String value)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				// Masking with 0xff keeps negative bytes positive and %02x pads, so byte 0x0f
				// becomes "0f" and the 16-byte digest gives 32 chars.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e)
		{
			// Any failure yields null.
			return null;
		}
	}

	public static ArrayList<String> toList(String[] values)
	{
		// Copied into an ArrayList because Arrays.asList is fixed-size and cannot grow.
		return new ArrayList<String>(Arrays.asList(values));
	}

	public static String generateSessionID()
	{
		return generateMD5(UUID.randomUUID().toString() + System.currentTimeMillis());
	}
}

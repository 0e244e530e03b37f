/*
 * Moves tracked data to the server in two steps. packCommands turns the cached commands into one
 * record with a fresh header, and sendRecords posts all kept records as one JSON array, clearing
 * them only after a 200 answer. Failures go to ExceptionSender and leave the data cached for a
 * later try.
 */
package com.alnonia.mobiledissector.sender.sendmethod;

import android.content.Context;

import com.alnonia.mobiledissector.collector.provider.HeaderProvider;
import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.json.CommandInfo;
import com.alnonia.mobiledissector.json.Record;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.util.ConfigManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;

/** Sends the kept records to the server; what the server does not take stays for the next try */
public class RecordSender
{
	/** Packs the commands in the cache into a record of the current session */
	public static void packCommands(Context context)
	{
		WrapCache cache = new WrapCache(context);
		CommandInfo commands = cache.readCommandInfo();
		// Nothing cached means no record, so empty records are never added.
		if (commands == null || commands.length() == 0)
		{
			return;
		}
		try
		{
			Record record = new Record();
			record.setHeader(HeaderProvider.getHeader(context));
			record.setCommands(commands);
			cache.addToRecords(record);
			// Commands are dropped only after the record is stored; a JSONException before this
			// line leaves them cached for the next pack.
			cache.removeKey(Constant.COMMANDINFO);
		} catch (JSONException e)
		{
			new ExceptionSender(context).handleError(e.getLocalizedMessage(), Constant.ERROR, e, context);
		}
	}

	public static boolean sendRecords(Context context)
	{
		WrapCache cache = new WrapCache(context);
		List<String> records = cache.readAllRecords();
		// No kept records counts as success.
		if (records == null)
		{
			return true;
		}
		StringBuilder body = new StringBuilder("[");
		for (String record : records)
		{
			// The comma goes before every record except the first, since only then body holds more
			// than "["; records a and b give [a,b].
			body.append(body.length() > 1 ? "," : "").append(record);
		}
		body.append("]");
		try
		{
			post(ConfigManager.getServer(), body.toString());
			cache.removeKey(Constant.ALLRECORD);
			return true;
		} catch (IOException e)
		{
			// The records stay cached, and false tells the caller the send failed.
			new ExceptionSender(context).handleError("Failed to send records: " + e.getLocalizedMessage(), Constant.WARNING, e, context);
			return false;
		}
	}

	/** POSTs the body as JSON; throws unless the server answers 200 */
	static void post(String address, String body) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try
		{
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Any other code, even another 2xx, throws, so the caller keeps its data.
			if (code != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + code);
			}
		} finally
		{
			conn.disconnect();
		}
	}
}

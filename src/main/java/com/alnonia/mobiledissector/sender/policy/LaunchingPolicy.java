package com.alnonia.mobiledissector.sender.policy;

import android.content.Context;

import com.alnonia.mobiledissector.sender.sendmethod.RecordSender;
import com.alnonia.mobiledissector.util.CommandType;

/** Commands stay in the cache; the records of past sessions are sent at the next launch */
public class LaunchingPolicy extends Policy
{
	@Override
	public void execute(CommandType type, Context context)
	{
		if (type == CommandType.LAUNCH)
		{
			RecordSender.sendRecords(context);
		}
	}
}

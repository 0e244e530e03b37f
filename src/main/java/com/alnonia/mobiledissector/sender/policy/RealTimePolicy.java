package com.alnonia.mobiledissector.sender.policy;

import android.content.Context;

import com.alnonia.mobiledissector.sender.sendmethod.RecordSender;
import com.alnonia.mobiledissector.util.CommandType;

/** Each command is sent as soon as it is recorded */
public class RealTimePolicy extends Policy
{
	@Override
	public void execute(CommandType type, Context context)
	{
		RecordSender.packCommands(context);
		RecordSender.sendRecords(context);
	}
}

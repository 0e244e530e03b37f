package com.alnonia.mobiledissector.sender.policy;

import android.content.Context;

import com.alnonia.mobiledissector.util.CommandType;

/** Decides when the recorded commands leave for the server */
public abstract class Policy
{
	public abstract void execute(CommandType type, Context context);
}

package com.alnonia.mobiledissector.collector;

import android.content.Context;

/** Records a kind of command and then lets the current policy send it */
public abstract class CommandHandler
{
	public abstract void processPolicy(Context context);
}

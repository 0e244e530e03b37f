package com.alnonia.mobiledissector.sender.policy;

import android.content.Context;

public class PolicyManager
{
	private static Policy currentPolicy = null;

	/** The policy the app chose; sending at launch when it chose none */
	public static Policy getCurrentPolicy(Context context)
	{
		if (currentPolicy == null)
		{
			currentPolicy = new LaunchingPolicy();
		}
		return currentPolicy;
	}

	public static void setCurrentPolicy(Policy policy)
	{
		currentPolicy = policy;
	}
}

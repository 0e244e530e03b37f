/*
 * Packs pending commands and sends the stored records while holding the cache lock, without
 * consulting the policy.
 */
package com.alnonia.mobiledissector.collector;

import android.content.Context;

import com.alnonia.mobiledissector.sender.sendmethod.RecordSender;
import com.alnonia.mobiledissector.util.CacheLock;

/** Sends everything recorded so far, whatever the policy */
public class FlushThread implements Runnable
{
	private Context _context;

	public FlushThread(Context context)
	{
		_context = context;
	}

	@Override
	public void run()
	{
		try
		{
			CacheLock.lock();
			// Runs before sendRecords. There is no catch, so any exception reaches the caller
			// after finally releases the lock.
			RecordSender.packCommands(_context);
			RecordSender.sendRecords(_context);
		} finally
		{
			CacheLock.unlock();
		}
	}
}

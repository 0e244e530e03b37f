package com.alnonia.mobiledissector.util;

import java.util.concurrent.locks.ReentrantLock;

/** One lock around the cache for all tracker threads */
public class CacheLock
{
	private static final ReentrantLock LOCK = new ReentrantLock();

	public static void lock()
	{
		LOCK.lock();
	}

	public static void unlock()
	{
		if (LOCK.isHeldByCurrentThread())
		{
			LOCK.unlock();
		}
	}
}

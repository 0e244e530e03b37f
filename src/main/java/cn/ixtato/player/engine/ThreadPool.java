/*
 * Runs background tasks on one shared pool, sized from the CPU count that the device reports.
 * Sizes are fixed in static fields when the class loads. getInstance builds the pool on first use
 * and returns that same instance afterwards. Work beyond the queue and thread limits runs on the
 * submitting thread instead of being rejected.
 */
package cn.ixtato.player.engine;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 自定义线程池类
 * 
 */
public class ThreadPool extends ThreadPoolExecutor {
	private static final String TAG = "ThreadPool";
	// 核心线程数 = CPU核心数, 单核时为2
	private static int corePoolSize = getCPUCores() == 1 ? 2 : getCPUCores();
	/**
	 * ThreadPoolExecutor starts threads beyond the core count only once this queue is full.
	 */
	private static int queueCapacity = corePoolSize * 2;
	private static int maxPoolSize = corePoolSize + 4;
	/**
	 * Threads above the core count end after 3 idle seconds, since TimeUnit.SECONDS is passed at
	 * construction.
	 */
	private static long keepAliveTime = 3;
	private static ThreadPool pool = null;
	private static BlockingQueue<Runnable> workQueue;

	private ThreadPool(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue,
			RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
				handler);
	}

	/**
	 * The static lock makes the first creation happen once, even when several threads call at the
	 * same time. CallerRunsPolicy makes the caller run a task itself when both the queue and the
	 * maximum thread count are full.
	 */
	public synchronized static ThreadPool getInstance() {
		if (pool == null) {
			workQueue = new ArrayBlockingQueue<Runnable>(queueCapacity);
			
			pool = new ThreadPool(corePoolSize,
							maxPoolSize,
							keepAliveTime,
							TimeUnit.SECONDS,
							workQueue, 
							new ThreadPoolExecutor.CallerRunsPolicy());
		}
		return pool;
	}

	/**
	 * 获取CPU核心数
	 */
	private static int getCPUCores() {
		int cores;
		try {
			cores = new File("/sys/devices/system/cpu/").listFiles(
					new FileFilter() {
						public boolean accept(File pathname) {
							// Only names cpu0 through cpu9 match, so the count returned is at most
							// 10.
							if (Pattern.matches("cpu[0-9]", pathname.getName())) {
								return true;
							}
							return false;
						}
					}).length;
		} catch (Exception e) {
			Log.d(TAG, "CPU Count: Failed.");
			e.printStackTrace();
			// If reading the directory throws, the count falls back to 1, which the core-size rule
			// then raises to 2.
			cores = 1;
		}
		return cores;
	}

}

/*
 * Keeps two lazily created single-thread executors. Tasks passed to execute and schedule run one
 * at a time on the push thread, and executeInAltThread tasks run on a second thread. stop calls
 * shutdownNow on both, which drops queued and delayed tasks, and clears the fields so the next
 * call creates a fresh executor.
 */
package com.pelvania.c2u.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The push client's threads: one serial thread for push work (also running the delayed tasks),
 * and a second thread for the receivers.
 */
public class SingleThreadService {

    private static ScheduledExecutorService pushThread;
    private static ScheduledExecutorService altThread;

    /**
     * Synchronized so that concurrent first calls create only one executor.
     */
    private static synchronized ScheduledExecutorService pushThread() {
        if (pushThread == null) {
            pushThread = Executors.newSingleThreadScheduledExecutor();
        }
        return pushThread;
    }

    public static void execute(Runnable r) {
        pushThread().execute(r);
    }

    public static synchronized void executeInAltThread(Runnable r) {
        if (altThread == null) {
            altThread = Executors.newSingleThreadScheduledExecutor();
        }
        altThread.execute(r);
    }

    public static void schedule(Runnable r, long delayMillis) {
        pushThread().schedule(r, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static synchronized void stop() {
        if (pushThread != null) {
            pushThread.shutdownNow();
            pushThread = null;
        }
        if (altThread != null) {
            altThread.shutdownNow();
            altThread = null;
        }
    }
}

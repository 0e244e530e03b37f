/*
 * Installs a recording handler before the screen opens. The handler in place after launch must
 * then pass the crash on to it unchanged, and also record an error entity carrying the message,
 * either cached or sent.
 */
package com.alnonia.mobiledissector;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrackerCrashTest extends TrackerTestBase {
    @Test
    public void aCrashBecomesAnErrorAndGoesOnToTheHandlerBefore() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        open();
        IllegalStateException crash = new IllegalStateException("guide crashed");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn[0]);
        assertTrue(host.runUntil(() -> (cached() + received("tracker.example")).contains("error:entity")
                && (cached() + received("tracker.example")).contains("guide crashed"), 5000));
    }
}

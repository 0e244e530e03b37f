/*
 * Checks the cache policy. After the launch is sent, an event, a timed event, an error, the user
 * id and the location stay in the tracker's preferences cache instead of going out. They reach the
 * collector only when the session state is reset and the screen resumes as a new launch.
 */
package com.alnonia.mobiledissector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import com.alnonia.mobiledissector.collector.NewProcess;
import com.jaldemex.cntv5_new.LiveActivity;

import org.junit.Test;


public class TrackerCacheTest extends TrackerTestBase {
    @Test
    public void atLaunchTimeTheCallsWaitInTheCacheForTheNextLaunch() throws Exception {
        LiveActivity live = open();
        assertTrue(receivedSoon("tracker.example", "launch:entity"));
        MobileAppTracker.setPolicy(MobileAppTracker.POLICY_CACHE);
        MobileAppTracker.setPVNumberThreshold(2);
        MobileAppTracker.trackEvent("share", "weibo", "match", 3, live);
        int watch = MobileAppTracker.beginEvent("watch", live);
        // Lets over two seconds pass between begin and end, so the cached duration matched below
        // as edu is 2 or more, next to ty 2.
        host.runUntil(() -> false, 2200);
        MobileAppTracker.endEvent(watch, live);
        MobileAppTracker.trackError("bad answer", new IllegalArgumentException("no json"), live);
        MobileAppTracker.setUserId("fan@example", live);
        MobileAppTracker.setLocation(39.9f, 116.4f, live);
        assertTrue(cached(), host.runUntil(() -> cached().contains("\"car\":\"weibo\"")
                && cached().contains("\"va\":\"3\"") && cached().matches("(?s).*\"edu\":[2-9][^}]*\"ty\":2.*")
                && cached().contains("\"ic\":1") && cached().contains("user:entity")
                && cached().contains("location:entity"), 5000));
        screen.pause();
        assertTrue(host.runUntil(() -> cached().contains("page:entity"), 5000));
        assertFalse(received("tracker.example").contains("weibo"));

        // Zeroing the in-memory session, pause and page times makes the next resume count as a
        // fresh launch, and that launch sends the cached records.
        NewProcess.start();
        screen.resume();
        assertTrue(receivedSoon("tracker.example", "\"car\":\"weibo\"", "\"ie\":1", "page:entity", "user:entity"));
    }
}

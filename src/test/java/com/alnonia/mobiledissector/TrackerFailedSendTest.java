/*
 * Makes the collector's first send fail and checks three things: a failure report reaches the
 * debug host, and the search event stays cached. Once the answer is back, a manual flush sends the
 * event and removes it from the cache.
 */
package com.alnonia.mobiledissector;

import static org.junit.Assert.assertTrue;

import com.jaldemex.cntv5_new.LiveActivity;

import org.junit.Test;

import java.io.File;

public class TrackerFailedSendTest extends TrackerTestBase {
    @Test
    public void aFailedSendKeepsTheRecordsForTheNextSend() throws Exception {
        new File(folder.getRoot(), "tracker.example/@").delete();
        LiveActivity live = open();
        MobileAppTracker.trackEvent("search", live);
        assertTrue(host.runUntil(() -> cached().contains("\"ac\":\"search\""), 5000));
        assertTrue(receivedSoon("debugreport.example", "Failed to send records"));
        host.runUntil(() -> false, 500);
        assertTrue(cached().contains("\"ac\":\"search\""));

        server.put("tracker.example/", "", "ok");
        MobileAppTracker.flush(live);
        assertTrue(host.runUntil(() -> !cached().contains("\"ac\":\"search\""), 5000));
    }
}

package com.alnonia.mobiledissector;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrackerLaunchTest extends TrackerTestBase {
    @Test
    public void resumeSendsTheLaunchAndPauseThePageViewAtOnce() throws Exception {
        open();
        assertTrue(receivedSoon("tracker.example", "launch:entity", "\"av\":\"1.0\"", "\"pl\":2", "\"sid\""));
        host.runUntil(() -> false, 1500);
        screen.pause();
        assertTrue(receivedSoon("tracker.example", "page:entity", "\"pt\":\"com.jaldemex.cntv5_new.LiveActivity\""));
        assertTrue(host.runUntil(() -> received("tracker.example").matches("(?s).*\"pdu\":[1-9].*"), 5000));
    }
}

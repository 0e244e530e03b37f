/*
 * Sets a server address and two custom properties before launch. The launch must then go to that
 * host with c1 and c2 filled and c3 as a dash, and nothing may go to the default host. Then, with
 * the session marked not valuable, the cached search event is dropped at the next launch rather
 * than sent to the collector.
 */
package com.alnonia.mobiledissector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import com.alnonia.mobiledissector.collector.NewProcess;
import com.jaldemex.cntv5_new.LiveActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class TrackerSettingsTest extends TrackerTestBase {
    @Test
    public void theSettingsTakeEffect() throws Exception {
        server.put("collector.stats.example/track", "", "ok");
        MobileAppTracker.setServerAddress("http://collector.stats.example/track");
        MobileAppTracker.setCustomProperty(new ArrayList<>(Arrays.asList("tv", "living-room")));
        LiveActivity live = open();
        assertTrue(receivedSoon("collector.stats.example", "launch:entity", "\"c1\":\"tv\"", "\"c2\":\"living-room\"",
                "\"c3\":\"-\""));
        // The default host receives no request at all once the address has been set.
        assertEquals("", received("tracker.example"));

        MobileAppTracker.setPolicy(MobileAppTracker.POLICY_CACHE);
        MobileAppTracker.setPVNumberThreshold(1);
        MobileAppTracker.setSessionValuable(false, live);
        MobileAppTracker.trackEvent("search", live);
        assertTrue(host.runUntil(() -> cached().contains("\"ac\":\"search\""), 5000));
        screen.pause();
        assertTrue(host.runUntil(() -> cached().contains("page:entity"), 5000));
        NewProcess.start();
        screen.resume();
        assertTrue(cached(), host.runUntil(() -> !cached().contains("\"ac\":\"search\""), 5000));
        assertFalse(received("collector.stats.example").contains("\"ac\":\"search\""));
    }
}

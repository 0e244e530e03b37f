/*
 * Removes the GPS provider before launch. It then checks that resume sends a launch entity with
 * av, pl, sid and a gps of 0. About 1.5 seconds later, a pause sends a page view that names the
 * screen class and has a nonzero pdu.
 */
package com.alnonia.mobiledissector;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TrackerLaunchTest extends TrackerTestBase {
    @Test
    public void resumeSendsTheLaunchAndPauseThePageViewAtOnce() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).removeProvider(LocationManager.GPS_PROVIDER); // a box without GPS
        open();
        assertTrue(receivedSoon("tracker.example", "launch:entity", "\"av\":\"1.0\"", "\"pl\":2", "\"sid\"", "\"gps\":0"));
        host.runUntil(() -> false, 1500);
        screen.pause();
        assertTrue(receivedSoon("tracker.example", "page:entity", "\"pt\":\"com.jaldemex.cntv5_new.LiveActivity\""));
        assertTrue(host.runUntil(() -> received("tracker.example").matches("(?s).*\"pdu\":[1-9].*"), 5000));
    }
}

/*
 * Checks that the push client reconnects after the server drops it and then keeps the link alive
 * with heartbeats. The test cuts the connection, fires the wake-up alarm and waits for a new
 * HEARTBEAT_INIT. It then waits for the next alarm to move far ahead, fires it and waits for a
 * HEARTBEAT frame.
 */
package cn.ixtato.encapsulation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.pelvania.c2u.bean.MessageRouting.MessageCMD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushHeartbeatTest extends PushTestBase {

    @Test
    public void lostConnectionIsRetriedAndKeptByHeartbeats() throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long inits = count(MessageCMD.HEARTBEAT_INIT);
        server.disconnect();
        fireAlarm(am);
        assertTrue(host.runUntil(() -> count(MessageCMD.HEARTBEAT_INIT) > inits, 20000));
        // the server's HEARTBEAT_RESPONSE sets the next wake-up 120 s ahead
        assertTrue(host.runUntil(() -> {
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
            // The 100000 ms bar sits below the 120 s interval, leaving slack for time spent before
            // the check while rejecting alarms set sooner.
            return alarm != null && alarm.triggerAtTime > SystemClock.elapsedRealtime() + 100000;
        }, 10000));
        long beats = count(MessageCMD.HEARTBEAT);
        fireAlarm(am);
        assertTrue(host.runUntil(() -> count(MessageCMD.HEARTBEAT) > beats, 10000));
    }

    /** Waits for the push client's wake-up alarm and fires it (alarms are set from several threads). */
    private void fireAlarm(AlarmManager am) throws Exception {
        // A one-slot array lets the lambda pass the alarm it found out of the wait.
        ShadowAlarmManager.ScheduledAlarm[] alarm = new ShadowAlarmManager.ScheduledAlarm[1];
        assertTrue(host.runUntil(() -> (alarm[0] = shadowOf(am).peekNextScheduledAlarm()) != null, 10000));
        alarm[0].operation.send();
    }
}

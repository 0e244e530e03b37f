/*
 * Follows one pushed message through the client: the same body is pushed twice, yet one
 * notification and one message broadcast must appear, with the body's alert as text, the app name
 * as title and a tap that opens the splash activity. The service is then stopped and resumed, and
 * a new push must arrive again. Last, reading a frame integer must join bytes that come one at a
 * time.
 */
package cn.ixtato.encapsulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import com.pelvania.c2u.bean.MessageRouting.MessageCMD;
import com.pelvania.c2u.service.PushService;
import com.pelvania.c2u.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PushStub;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends PushTestBase {

    @Test
    public void pushedMessageIsShownOnce() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String body = "{\"id\":\"7\",\"aps\":{\"alert\":\"Final starts at 20:00\"},\"url\":\"\"}";
        server.push("u1", PushStub.CLIENT_ID + ".ixtatosports@x", body);
        // The repeat carries the same id, which the checks below expect to add nothing.
        server.push("u1", PushStub.CLIENT_ID + ".ixtatosports@x", body);
        assertTrue(host.runUntil(() -> shadowOf(nm).size() == 1, 20000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Final starts at 20:00", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(com.ixtato.activity.R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.jaldemex.cntv5_new.SplashActivity", tap.getComponent().getClassName());
        // A further second with a never-true condition gives a late duplicate time to appear
        // before the count is checked.
        host.runUntil(() -> false, 1000);
        assertEquals(1, messages());

        // a service stopped and then resumed listens again
        long inits = count(MessageCMD.HEARTBEAT_INIT);
        app.startService(new Intent("com.pelvania.c2u.intent.STOP_PUSH_SERVICE").setClass(app, PushService.class)
                .putExtra("com.pelvania.c2u.data.PUSH_SERVICE_CAUSE", "test"));
        app.startService(new Intent("com.pelvania.c2u.intent.RESUME_PUSH_SERVICE").setClass(app, PushService.class));
        assertTrue(host.runUntil(() -> count(MessageCMD.HEARTBEAT_INIT) > inits, 20000));
        server.push("u2", PushStub.CLIENT_ID + ".ixtatosports@x", body);
        assertTrue(host.runUntil(() -> messages() == 2, 20000));

        // a frame's integer may come in pieces
        InputStream oneByteAtATime = new ByteArrayInputStream(new byte[] {0, 0, 1, 2}) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Each read yields at most one byte; 0, 0, 1, 2 read big-endian give 1 × 256 + 2 =
                // 258.
                return super.read(b, off, Math.min(len, 1));
            }
        };
        assertEquals(258, CommonUtils.readInteger(oneByteAtATime));
    }

    /**
     * Counts every broadcast sent so far with the app's message action.
     */
    private long messages() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.ixtato.activity.MESSAGE".equals(i.getAction())).count();
    }
}

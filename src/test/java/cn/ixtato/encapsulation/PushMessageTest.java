package cn.ixtato.encapsulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelvania.c2u.bean.MessageRouting.Message;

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
        server.push("u1", PushStub.CLIENT_ID + ".ixtatosports@x", body);
        assertTrue(host.runUntil(() -> shadowOf(nm).size() == 1, 20000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Final starts at 20:00", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(com.ixtato.activity.R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.jaldemex.cntv5_new.SplashActivity", tap.getComponent().getClassName());
        host.runUntil(() -> false, 1000);
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.ixtato.activity.MESSAGE".equals(i.getAction())).count());
    }
}

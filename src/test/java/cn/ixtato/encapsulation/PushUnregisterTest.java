/*
 * Calls the unregister helper and waits until the server has a SERVICE_UNBIND frame and some
 * broadcast carries unregistered set to "1".
 */
package cn.ixtato.encapsulation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvania.c2u.bean.MessageRouting.Message;
import com.pelvania.c2u.bean.MessageRouting.MessageCMD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PushUnregisterTest extends PushTestBase {

    @Test
    public void unregisterUnbindsTheApp() throws Exception {
        AfmobiUtil.afmobiUnRegister(app);
        // Both conditions share one wait, since either may come first.
        assertTrue(host.runUntil(() -> server.received(MessageCMD.SERVICE_UNBIND)
                && shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "1".equals(i.getStringExtra("unregistered"))), 20000));
    }
}

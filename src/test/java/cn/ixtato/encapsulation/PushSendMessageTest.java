/*
 * Starts the send-message service action with a payload, client id and app id, then takes the
 * first MESSAGE frame the server got and parses its body to check the recipient.
 */
package cn.ixtato.encapsulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelvania.c2u.bean.MessageRouting.Message;
import com.pelvania.c2u.bean.MessageRouting.MessageCMD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PushStub;

@RunWith(RobolectricTestRunner.class)
public class PushSendMessageTest extends PushTestBase {

    @Test
    public void sendMessageGoesUpstream() throws Exception {
        app.startService(new Intent("com.pelvania.c2u.intent.SEND_MSG").putExtra("sendmsg", "hi".getBytes())
                .putExtra("clientId", PushStub.CLIENT_ID).putExtra("appId", "ixtatosports").setPackage(app.getPackageName()));
        assertTrue(host.runUntil(() -> server.received(MessageCMD.MESSAGE), 10000));
        // findFirst().get() throws if there is none, but the wait above has already seen one.
        PushStub.Frame f = server.frames().stream().filter(x -> x.type == MessageCMD.MESSAGE).findFirst().get();
        // The recipient is the appId extra with an @app suffix.
        assertEquals("ixtatosports@app", Message.parseFrom(f.body).getTo());
    }
}

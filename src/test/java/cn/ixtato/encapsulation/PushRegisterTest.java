/*
 * Checks that start-up, already awaited by the base setup until the client id was saved, sent
 * heartbeat init, device register, auth and service bind frames to the server.
 */
package cn.ixtato.encapsulation;

import static org.junit.Assert.assertTrue;


import com.pelvania.c2u.bean.MessageRouting.Message;
import com.pelvania.c2u.bean.MessageRouting.MessageCMD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest extends PushTestBase {

    @Test
    public void startRegistersAndBindsTheApp() {
        assertTrue(server.received(MessageCMD.HEARTBEAT_INIT));
        assertTrue(server.received(MessageCMD.DEVICE_REGISTER));
        assertTrue(server.received(MessageCMD.AUTH));
        assertTrue(server.received(MessageCMD.SERVICE_BIND));
    }
}

/*
 * Sends connectivity broadcasts built from shadow network info and watches the push server: a
 * disconnected state must end the server connection, and a connected one must bring a new
 * HEARTBEAT_INIT.
 */
package cn.ixtato.encapsulation;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LocalServerSocket;
import android.net.NetworkInfo;

import com.pelvania.c2u.bean.MessageRouting.MessageCMD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The connectivity receiver stops the push service when the network goes and restarts it when it comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushRestartTest.ShadowLocalServerSocket.class)
public class PushRestartTest extends PushTestBase {

    /** The push service holds a local socket name as its one-per-device lock; Robolectric has no local sockets. */
    @Implements(LocalServerSocket.class)
    public static class ShadowLocalServerSocket {
        /**
         * The empty __constructor__ replaces the real constructor body, so creating the lock
         * socket does nothing.
         */
        @Implementation
        protected void __constructor__(String name) {
        }
    }

    static Intent network(NetworkInfo.State state) {
        // Only CONNECTED maps to a connected detailed state; any other state is reported as
        // DISCONNECTED, always on Wi-Fi and marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void aLostNetworkStopsTheServiceAndANewOneRestartsIt() throws Exception {
        // The count is taken first so the last wait detects only a reconnection made after the
        // network came back.
        long connections = count(MessageCMD.HEARTBEAT_INIT);
        app.sendBroadcast(network(NetworkInfo.State.DISCONNECTED));
        assertTrue(host.runUntil(() -> server.disconnected() > 0, 10000));
        app.sendBroadcast(network(NetworkInfo.State.CONNECTED));
        assertTrue(host.runUntil(() -> count(MessageCMD.HEARTBEAT_INIT) > connections, 20000));
    }
}

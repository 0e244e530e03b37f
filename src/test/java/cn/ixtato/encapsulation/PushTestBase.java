package cn.ixtato.encapsulation;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.pelvania.c2u.bean.MessageRouting.MessageCMD;
import com.pelvania.c2u.communication.AfmobiAidlService;
import com.pelvania.c2u.util.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.PushStub;
import testhost.AppHost;

/**
 * Starts the app against the stand-in push server and waits until it is registered.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), as each app process starts fresh.
 */
public abstract class PushTestBase {
    protected PushStub server;
    protected final AppHost host = new AppHost();
    protected Application app;

    @Before
    public void startAndRegister() throws Exception {
        server = new PushStub(NetworkUtil.PUSH_HOST, 120);
        app = RuntimeEnvironment.getApplication();
        host.serveBinds(AfmobiAidlService.class);
        assertTrue(host.runUntil(() -> PushStub.CLIENT_ID.equals(savedClientId()), 20000));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    protected String savedClientId() {
        return app.getSharedPreferences(C2DBaseReceiver.CID, Context.MODE_PRIVATE).getString(C2DBaseReceiver.CID, null);
    }

    protected long count(MessageCMD type) {
        return server.frames().stream().filter(f -> f.type == type).count();
    }
}

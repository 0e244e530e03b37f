package com.alnonia.mobiledissector;

import android.content.Context;

import com.jaldemex.cntv5_new.LiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.stream.Collectors;

import stubserver.HttpStub;
import testhost.AppHost;

/**
 * The tracker as the main screen calls it (initialize and real-time policy in onCreate, onResume, onPause), with
 * the stand-in collector on the shared HTTP stand-in. One test a class: the tracker's state is the process's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TrackerTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected HttpStub server;
    protected final AppHost host = new AppHost();
    protected ActivityController<LiveActivity> screen;

    @Before
    public void serve() throws Exception {
        server = new HttpStub(folder.getRoot());
        server.put("live.sports.ixtato.cn/", "m=index&c=interface&a=getPlaybill&back=0",
                "{\"code\":200,\"msg\":\"ok\",\"result\":[]}");
        server.put("tracker.example/", "", "ok");
    }

    @After
    public void stop() {
        server.stop();
    }

    protected LiveActivity open() {
        screen = Robolectric.buildActivity(LiveActivity.class).setup();
        return screen.get();
    }

    /** What reached the collector at host */
    protected String received(String host) {
        return server.requests().stream().filter(r -> host.equals(r.host)).map(r -> r.body)
                .collect(Collectors.joining("\n"));
    }

    protected boolean receivedSoon(String host, String... parts) throws Exception {
        return this.host.runUntil(() -> Arrays.stream(parts).allMatch(received(host)::contains), 10000);
    }

    /** The commands and records kept in the tracker's cache */
    protected String cached() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AlnoniaAndroidTrackerCache",
                Context.MODE_PRIVATE).getAll().toString();
    }
}

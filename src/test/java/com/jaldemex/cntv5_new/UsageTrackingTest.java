/*
 * Checks the com.ut tracker from start to end. Screens and direct UT calls record page and event
 * lines, and an upload thread posts them to the collector address on the HttpStub. Tests read the
 * posted bodies through uploaded() and traces(). Uploads are started by the app going to the
 * background, by a connectivity broadcast, or after a crash is recorded. uploadDone() watches for
 * the upload thread by its name. stop() calls UT.uninit() before it stops the stub, so tracker
 * state does not reach the next test.
 */
package com.jaldemex.cntv5_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.ixtato.activity.R;
import com.ut.UT;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.HttpStub;
import testhost.AppHost;

/** The usage tracker (com.ut) that the app starts and its screens call, with the collector on the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {
    /**
     * Compared with r.host + r.path; the query string is checked on its own.
     */
    static final String COLLECTOR = "collector.stats.example/rest/ur";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpStub server;
    final AppHost host = new AppHost();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        server = new HttpStub(folder.getRoot());
        host.runUntil(() -> true, 0);
    }

    @After
    public void stop() {
        UT.uninit();
        server.stop();
    }

    List<String> uploaded() {
        // Collector bodies only, in the order the stub recorded them.
        return server.requests().stream().filter(r -> (r.host + r.path).equals(COLLECTOR)).map(r -> r.body).collect(Collectors.toList());
    }

    /** The lines the collector was sent, without their time header: page||event||arg1||arg2||arg3||kvs. */
    List<String> traces(String body) {
        List<String> out = new ArrayList<>();
        // A line with fewer than seven fields would throw here.
        for (String line : body.split("\n")) {
            String[] f = line.split("\\|\\|");
            // Fields 0 and 1, the time header, are dropped. A field 4 made only of digits becomes
            // N, so values that change between runs still compare equal: "...||2002||1534||-||-"
            // reads "...||2002||N||-||-".
            out.add(f[2] + "||" + f[3] + "||" + f[4].replaceAll("^\\d+$", "N") + "||" + f[5] + "||" + f[6]);
        }
        return out;
    }

    boolean uploadDone() {
        // getAllStackTraces covers only live threads, so no thread named UTUpload means no upload
        // is running.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("UTUpload"));
    }

    void toBackground() {
        // Makes the launcher home the only running task, so the app's own screen is no longer on
        // top.
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
    }

    @Test
    public void theMainScreensPageAndEventReachTheCollectorWhenTheAppLeavesAndItsExitIsHarmless() throws Exception {
        server.put(COLLECTOR, null, "{\"success\":\"success\"}");
        // Gives LiveActivity a playbill to load while it is set up.
        server.put(LiveActivityTest.PLAYBILL, LiveActivityTest.BACK0, LiveActivityTest.playbill(0, 1));
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity live = screen.get();
        live.findViewById(R.id.textview_title).performClick();
        toBackground();
        // This pause, with the launcher on top, is what should send the first upload of four
        // lines.
        screen.pause();
        assertTrue(host.runUntil(() -> uploaded().size() == 1, 10000));
        assertEquals("[Page_LiveActivity||2001||-||-||-, Page_LiveActivity||8||calendar||-||-, "
                + "Page_LiveActivity||2002||N||-||-, Page_LiveActivity||1010||N||-||-]", traces(uploaded().get(0)).toString());
        String query = server.requests().stream().filter(r -> (r.host + r.path).equals(COLLECTOR)).findFirst().get().query;
        // The query must carry the resource app key, channel official, 32-hex-digit s and d, sv
        // 2.0.0, platform Android, a numeric t and an empty u. The assert shows the query itself
        // if it fails.
        assertTrue(query, query.matches("ak=" + app.getString(R.string.ut_app_key) + "&av=.*&c=official&v=1.0&s=[0-9a-f]{32}&d=[0-9a-f]{32}&sv=2.0.0&p=Android&t=\\d+&u="));

        // back on the screen (from the background), then out with Back: the screen uninits twice, what follows is dropped
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        screen.resume();
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.isFinishing());
        // After Back the controller drives the rest of the lifecycle. The event committed after
        // destroy must not reach any upload.
        screen.pause().stop().destroy();
        UT.Ext.commitEvent(4, "load look back");
        assertTrue(host.runUntil(() -> uploaded().size() == 2, 10000));
        assertEquals("[Page_LiveActivity||2001||Page_Background||-||-, Page_LiveActivity||1009||-||-||-]", traces(uploaded().get(1)).toString());
        // Always waits the full second, so a late third upload would still be counted.
        host.runUntil(() -> false, 1000);
        assertEquals(2, uploaded().size());
    }

    @Test
    public void aFailedUploadKeepsTheRecordsForTheNextTry() throws Exception {
        // A plain Activity, so the page name is expected as Page_Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UT.Page.enter(activity);
        UT.Ext.commitEvent(5, "search");
        UT.Ext.commitEvent(5, "search"); // a repeat at once is dropped
        // Lets the time pass that separates the records from the broadcast below.
        host.runUntil(() -> false, 500);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Nothing is put for the collector yet, so these attempts fail. Waiting for the thread to
        // end as well keeps the put below from racing an attempt still in flight.
        assertTrue(host.runUntil(() -> uploaded().size() == 2 && uploadDone(), 10000)); // tried, and tried again
        server.put(COLLECTOR, null, "{\"success\":\"success\"}");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(() -> uploaded().size() == 3, 10000));
        // The third body still holds both records, so a failed upload keeps them.
        assertEquals("[Page_Activity||2001||-||-||-, Page_Activity||5||search||-||-]", traces(uploaded().get(2)).toString());
        assertTrue(host.runUntil(this::uploadDone, 5000));
        // Once the thread has finished after a successful upload, another broadcast must send
        // nothing.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.runUntil(() -> false, 1000);
        assertEquals(3, uploaded().size());
    }

    @Test
    public void aCrashIsRecordedAndPassedOnToThePreviousHandler() throws Exception {
        server.put(COLLECTOR, null, "{\"success\":\"success\"}");
        List<Throwable> passedOn = new ArrayList<>();
        // The default handler is set between uninit and init, so the handler installed by init has
        // this one to pass crashes on to. The key, secret and channel all come from resources.
        UT.uninit();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        UT.init(app, app.getString(R.string.ut_app_key), app.getString(R.string.ut_app_secret), app.getString(R.string.ut_channel));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UT.Page.enter(activity);
        RuntimeException crash = new IllegalStateException("boom");
        // Calls the installed handler directly on the test thread instead of throwing, so the test
        // survives the crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Collections.singletonList(crash), passedOn);
        assertTrue(host.runUntil(() -> uploaded().size() == 1, 10000));
        List<String> traces = traces(uploaded().get(0));
        // The crash line has event 1 and the exception class in its last-but-one field; the body
        // also carries the stack trace with the message.
        assertTrue(traces.toString(), traces.get(1).startsWith("Page_CrashHandler||1||"));
        assertTrue(traces.get(1), traces.get(1).endsWith("||java.lang.IllegalStateException||-"));
        assertTrue(uploaded().get(0).contains("StackTrace=====>java.lang.IllegalStateException: boom"));
    }
}

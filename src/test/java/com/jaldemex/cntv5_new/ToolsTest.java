/*
 * Covers four parts of the app under Robolectric, each against a fresh HttpStub. Favourites are
 * saved through DBManager, then listed and deleted in CollectActivity. DownLoadManger writes a
 * package to external storage and shows a notification while it runs. ReservationReceiver turns a
 * broadcast into a notification whose intent carries a stream URL fetched from the stub.
 * EPGAdapter tags each programme row by its time compared with now. The stub is created in serve()
 * and stopped in stop().
 */
package com.jaldemex.cntv5_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.CollectItem;
import com.jaldemex.cntv5_new.model.DBManager;
import com.jaldemex.cntv5_new.model.DownloadOption;
import com.jaldemex.cntv5_new.model.EPGItem;
import com.jaldemex.cntv5_new.model.VideoInfoUT;
import com.jaldemex.cntv5_new.utilities.DownLoadManger;
import com.jaldemex.cntv5_new.utilities.EPGAdapter;
import com.jaldemex.cntv5_new.utilities.ReservationReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.HttpStub;
import testhost.AppHost;

/** Favourites, app downloads, reservations from pushes and the EPG list. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpStub server;
    final AppHost host = new AppHost();
    /**
     * Context for DBManager, the download manager, the broadcasts and the system services.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        server = new HttpStub(folder.getRoot());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Every favourite shares the activity name, date and content; only the title and the type
     * change, and the type sets the label that the list shows.
     */
    static CollectItem favourite(String title, int type) {
        CollectItem item = new CollectItem();
        item.setmActiviryName("NewsActivity");
        item.setmTitle(title);
        item.setmType(type);
        item.setmDate("2026-12-18");
        item.setmContent("…");
        return item;
    }

    @Test
    public void favouritesAreListedAndTheCheckedOnesDeleted() {
        DBManager db = new DBManager(app);
        // Saved in the order 0, 1, 2. The list shows the newest first, so position 0 is the type-2
        // item and position 1 is the type-1 item.
        db.save(favourite("英超第17轮前瞻", 0));
        db.save(favourite("CBA全明星图集", 1));
        db.save(favourite("斯诺克决赛集锦", 2));
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.collect_list);
        assertEquals(3, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("斯诺克决赛集锦", ((TextView) newest.findViewById(R.id.collect_title)).getText().toString());
        assertEquals("视频", ((TextView) newest.findViewById(R.id.collect_attri_text)).getText().toString());

        // The first click turns on edit mode and shows the checkboxes. The second click deletes
        // the checked rows from both the list and the database, leaving 2 of the 3.
        screen.findViewById(R.id.collect_edit).performClick();
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.collect_check).getVisibility());
        ((CheckBox) second.findViewById(R.id.collect_check)).setChecked(true);
        screen.findViewById(R.id.collect_edit).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, db.query().size());
        // isHave looks a favourite up by its title.
        assertTrue(!db.isHave("CBA全明星图集") && db.isHave("英超第17轮前瞻"));
    }

    @Test
    public void anAppIsDownloadedWithItsProgressAndOfferedToInstall() throws Exception {
        // External storage reads as mounted, so the manager can write its file under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ActivityManager now reports one running task, whose top activity is LiveActivity.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, LiveActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // new char[20000] is filled with '\0', and replace turns each one into 'x', giving a body
        // of 20000 bytes; the file length below must match it.
        server.put("video.example/apps/sports.apk", null, new String(new char[20000]).replace('\0', 'x'));
        List<String> done = new ArrayList<>();
        DownLoadManger downloads = new DownLoadManger(app);
        // Collects the package name of each finished download. It stays at one entry after the
        // failed download below.
        downloads.setonDownloadComplete((pkg, extra) -> done.add(pkg));
        downloads.DownloadPackage(new DownloadOption("sports", "http://video.example/apps/sports.apk"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is expected right after DownloadPackage returns, before any wait. After
        // completion the count drops to 0.
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(host.runUntil(() -> done.size() == 1, 5000));
        assertEquals("sports", done.get(0));
        // Saved as CNTV_DOWNLOAD/<name>.apk under the external storage directory.
        assertEquals(20000, new File(Environment.getExternalStorageDirectory(), "CNTV_DOWNLOAD/sports.apk").length());
        assertEquals(0, shadowOf(notifications).size());
        downloads.showInstallDialog("sports", "体育");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // No reply is put for this path, so the download must fail with the toast and never reach
        // the completion listener.
        downloads.DownloadPackage(new DownloadOption("missing", "http://video.example/apps/missing.apk"));
        assertTrue(host.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(1, done.size());
    }

    @Test
    public void aReservationBecomesANotificationWithTheLiveStream() throws Exception {
        // One reply for whatever the receiver asks of the sports host; the second put changes it
        // for the next reservation.
        server.put("mobile.sports.ixtato.cn/", "", "{\"url\":\"http://video.example/cctv5.m3u8\"}");
        VideoInfoUT match = new VideoInfoUT("cctv5", null);
        match.setName("英超:阿森纳VS切尔西");
        // An explicit broadcast to ReservationReceiver with the match as "msg". The receiver's
        // work finishes later, hence the wait.
        app.sendBroadcast(new Intent(app, ReservationReceiver.class).putExtra("msg", match));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> shadowOf(notifications).size() == 1, 5000));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("预约提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("http://video.example/cctv5.m3u8",
                shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("url"));
        // a second reservation: each notification plays its own match's stream
        server.put("mobile.sports.ixtato.cn/", "", "{\"url\":\"http://video.example/cctv5plus.m3u8\"}");
        VideoInfoUT second = new VideoInfoUT("cctv5plus", null);
        second.setName("英超:曼城VS利物浦");
        app.sendBroadcast(new Intent(app, ReservationReceiver.class).putExtra("msg", second));
        assertTrue(host.runUntil(() -> shadowOf(notifications).size() == 2, 5000));
        // The first notification's intent is checked again after the second arrives, so a later
        // reservation must not alter it. The second notification is found by the id
        // "cctv5plus".hashCode().
        assertEquals("http://video.example/cctv5.m3u8",
                shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("url"));
        assertEquals("http://video.example/cctv5plus.m3u8", shadowOf(shadowOf(notifications)
                .getNotification("cctv5plus".hashCode()).contentIntent).getSavedIntent().getStringExtra("url"));

        // An empty object carries no url, and the receiver is expected to show the toast text
        // "error".
        server.put("mobile.sports.ixtato.cn/", "", "{}");
        app.sendBroadcast(new Intent(app, ReservationReceiver.class).putExtra("msg", match));
        assertTrue(host.runUntil(() -> "error".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /**
     * Only the time is stored, as HH:mm, with no date; the channel is always cctv5.
     */
    static EPGItem programme(String title, Calendar at) {
        EPGItem item = new EPGItem();
        item.setProgramTitle(title);
        item.setProgramTime(new SimpleDateFormat("HH:mm").format(at.getTime()));
        item.setChannelUrl("cctv5");
        return item;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theEpgMarksLookBackLiveAndReservationByTime() {
        TimeZone zone = TimeZone.getDefault(); // midday here, so that two hours either way stay in the day
        // The offset is 12 h minus the milliseconds since UTC midnight, so local time is exactly
        // noon when this runs. At 03:00 UTC the offset is +9 h; at 20:00 UTC it is -8 h. The
        // programmes then fall at 10:00, 11:00 and 13:00, all within the same day.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - System.currentTimeMillis() % 86400000L), "midday"));
        Date today = new Date();
        ArrayList<EPGItem> items = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // c moves -120, then +60, then +120 minutes: 10:00, 11:00, 13:00. The 11:00 programme is
        // the latest to start before noon and is expected to be tagged TV-Live.
        c.add(Calendar.MINUTE, -120);
        items.add(programme("体育新闻", (Calendar) c.clone()));
        c.add(Calendar.MINUTE, 60);
        items.add(programme("英超直播", (Calendar) c.clone()));
        c.add(Calendar.MINUTE, 120);
        items.add(programme("NBA", (Calendar) c.clone()));
        EPGAdapter adapter = new EPGAdapter(app, items, today);
        ListView parent = new ListView(app);
        String[] types = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, parent);
            // Each row's title view carries a Map tag holding at least "type" and "Calendar".
            types[i] = (String) ((Map<String, Object>) row.findViewById(R.id.tv_title).getTag()).get("type");
        }
        assertEquals("[TV-LookBack, TV-Live, TV-Reservation]", java.util.Arrays.toString(types));
        // The 13:00 row's Calendar must keep c's hour and minute, that is 13:00.
        Calendar start = (Calendar) ((Map<String, Object>) adapter.getView(2, null, parent).findViewById(R.id.tv_title)
                .getTag()).get("Calendar");
        assertEquals(c.get(Calendar.HOUR_OF_DAY), start.get(Calendar.HOUR_OF_DAY));
        assertEquals(c.get(Calendar.MINUTE), start.get(Calendar.MINUTE));

        // With the 13:00 item gone, the 11:00 programme is the last row and must show the live
        // icon.
        items.remove(2);
        View live = new EPGAdapter(app, items, today).getView(1, null, parent);
        assertEquals(View.VISIBLE, live.findViewById(R.id.iv_liveicon).getVisibility());
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // When the adapter is given a date a month before today, even the 10:00 programme is
        // expected to be tagged TV-Reservation.
        View other = new EPGAdapter(app, items, lastMonth.getTime()).getView(0, null, parent);
        assertEquals("TV-Reservation", ((Map<String, Object>) other.findViewById(R.id.tv_title).getTag()).get("type"));
        TimeZone.setDefault(zone);
    }
}

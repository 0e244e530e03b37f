/*
 * Covers what hangs off a guide row. The reminder button stores a tag for the programme id and
 * schedules or cancels an alarm. The alarm's operation posts a notification, or starts the
 * reminder screen once the main screen is gone. The detail and browser screens are built from the
 * intents the main screen records. Every test starts from the main screen on a guide of tomorrow
 * and the day after, so the list holds four programmes and a footer.
 */
package com.jaldemex.cntv5_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.renleno.live.android.database.DBHelper;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.service.AlarmService;
import com.renleno.live.android.ui.activity.AlarmNotifyActivity;
import com.renleno.live.android.ui.activity.WXEntryDeteilActivity;
import com.renleno.live.android.ui.activity.WebViewActivity;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.HttpStub;
import testhost.AppHost;

/** Reminders, the programme detail and the browser, reached from the guide. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /** tomorrow's football, the first programme of the guide */
    static final int TOMORROW = 202;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpStub server;
    final AppHost host = new AppHost();
    /**
     * The Robolectric application, used for the database, alarm, notification and started-activity
     * lookups.
     */
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<LiveActivity> screen;
    LiveActivity live;

    @Before
    public void open() throws Exception {
        server = new HttpStub(folder.getRoot());
        // playbill(1, 2) leaves today out, so the first row is tomorrow's football with id 202 and
        // its start is still ahead.
        server.put(LiveActivityTest.PLAYBILL, LiveActivityTest.BACK0, LiveActivityTest.playbill(1, 2));
        screen = Robolectric.buildActivity(LiveActivity.class).setup();
        live = screen.get();
        // Four programme rows plus the footer.
        assertTrue(host.runUntil(() -> guide().getAdapter().getCount() == 5, 10000));
    }

    @After
    public void stop() {
        // the tracker is static: the next test's app starts it again, as a new process would
        com.ut.UT.uninit();
        server.stop();
    }

    ListView guide() {
        return (ListView) live.findViewById(R.id.section_list_view);
    }

    View row(int position) {
        return guide().getAdapter().getView(position, null, guide());
    }

    ShadowAlarmManager alarms() {
        // Shadow of the system alarm manager; it records scheduled alarms without firing them.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    String toast() {
        // Reads the text field of the toast's custom view rather than a plain toast message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.show_info)).getText().toString();
    }

    void remind(int position) {
        // Clicks the reminder button on a newly built row, which acts on the item bound at that
        // position.
        row(position).findViewById(R.id.imageivew_press).performClick();
    }

    @Test
    public void theReminderButtonSetsAndCancelsTheAlarm() throws Exception {
        remind(0);
        assertEquals("预约成功", toast());
        // Tag 1 marks a reservation; cancelling sets it to 2, the same value it gets after the
        // alarm fires.
        assertEquals(1, DBHelper.getInstance(app).selecte(TOMORROW).getTag());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The alarm is due at the programme's start, tomorrow at 10:00 in the local zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(LiveActivityTest.day(1, "yyyy-MM-dd") + " 10:00:00").getTime(), alarm.getTriggerAtMs());

        remind(0);
        assertEquals("预约取消成功", toast());
        assertEquals(2, DBHelper.getInstance(app).selecte(TOMORROW).getTag());
        // Cancelling removes the pending alarm, so none is left.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void theAlarmShowsTheReminderAndUpdatesTheGuide() throws Exception {
        remind(0);
        // Sends the scheduled operation directly, as the alarm manager would at the trigger time.
        alarms().peekNextScheduledAlarm().operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> shadowOf(notifications).size() == 1, 5000));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's tap leads back to the main screen.
        assertTrue(shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName().endsWith("LiveActivity"));
        assertEquals(2, DBHelper.getInstance(app).selecte(TOMORROW).getTag());

        PlaybillEntityItem reserved = (PlaybillEntityItem) guide().getAdapter().getItem(0);
        Intent popup = new Intent(app, AlarmNotifyActivity.class).putExtra("PlaybillEntityItem", reserved);
        // The reminder screen gets the reserved item as a serializable extra and shows a dialog;
        // confirming starts the main screen again.
        Activity reminder = Robolectric.buildActivity(AlarmNotifyActivity.class, popup).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> false, 100);
        // Delivering that intent through newIntent refreshes the guide, so its first item now
        // carries tag 2.
        screen.newIntent(shadowOf(reminder).getNextStartedActivity());
        assertEquals(2, ((PlaybillEntityItem) guide().getAdapter().getItem(0)).getTag());

        // With the main screen destroyed, the same alarm fired again starts the reminder screen.
        screen.pause().stop().destroy();
        alarms().peekNextScheduledAlarm().operation.send();
        assertTrue(host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        assertEquals(AlarmNotifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the system restarts the service without its intent: nothing is reminded of
        Robolectric.buildService(AlarmService.class).create().get().onStartCommand(null, 0, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void myRemindersListTheSavedProgrammes() throws Exception {
        View menu = live.findViewById(R.id.menu_my_alarm);
        menu.performClick();
        // My reminders replaces the guide; with nothing saved only the footer row is left, holding
        // the empty tip.
        assertTrue(host.runUntil(() -> guide().getAdapter().getCount() == 1, 10000));
        TextView tip = (TextView) guide().getAdapter().getView(0, null, guide()).findViewById(R.id.myAlarmTip);
        assertEquals("没有预约节目", tip.getText().toString());

        live.findViewById(R.id.menu_guide).performClick();
        assertTrue(host.runUntil(() -> guide().getAdapter().getCount() == 5, 10000));
        // Reserves row 1, tomorrow's basketball, so my reminders then holds that one programme
        // plus the footer.
        remind(1);
        menu.performClick();
        assertTrue(host.runUntil(() -> guide().getAdapter().getCount() == 2, 10000));
        assertEquals("广东VS北京", ((TextView) row(0).findViewById(R.id.textview_vs)).getText().toString());
    }

    @Test
    public void aProgrammeOpensItsDetailAndComesBack() throws Exception {
        // The detail loads from the playbill host with getInfo and the id; the answer has one
        // signal whose android_url holds channel_live.
        server.put(LiveActivityTest.PLAYBILL, "m=index&c=interface&a=getInfo&id=" + TOMORROW, "{\"code\":200,\"msg\":\"ok\","
                + "\"result\":{\"id\":\"" + TOMORROW + "\",\"title\":\"阿森纳VS切尔西\",\"all_list\":[{\"id\":\"1\","
                + "\"key\":\"CCTV5\",\"value\":\"直播\",\"android_url\":{\"channel_live\":\"cctv5\"}}]}}");
        // A row click starts the detail for a result, so the guide can be updated when it returns.
        guide().performItemClick(row(0), 0, 0);
        Intent started = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(WXEntryDeteilActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(WXEntryDeteilActivity.class, started).setup().get();
        ListView signals = (ListView) detail.findViewById(R.id.detail_list);
        assertTrue(host.runUntil(() -> signals.getAdapter().getCount() == 1, 5000));
        // The signal row joins key and value with two spaces.
        assertEquals("CCTV5  直播", signals.getAdapter().getItem(0));
        signals.performItemClick(null, 0, 0);
        // Picking the signal passes its channel_live value on in the next intent.
        assertEquals("cctv5", shadowOf(detail).getNextStartedActivity().getStringExtra("channel_live"));

        detail.finish();
        // Finishing sets a result that carries the programme. Feeding that result back to the main
        // screen leaves four programmes plus the footer.
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(TOMORROW + "", ((PlaybillEntityItem) result.getSerializableExtra("PlaybillEntityItem")).getId());
        shadowOf(live).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(4, guide().getAdapter().getCount() - 1);
    }

    @Test
    public void theLiveLinkOpensTheBrowser() throws Exception {
        live.findViewById(R.id.textview_live).performClick();
        Intent started = shadowOf(live).getNextStartedActivity();
        Activity browser = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.webView);
        assertEquals("http://sports.ixtato.cn/live/cctv5/index.shtml", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView keeps no history of its own, so entries are pushed by hand. The link
        // is passed straight to the client the screen set.
        shadowOf(web).pushEntryToHistory("http://sports.ixtato.cn/live/cctv5/index.shtml");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://sports.ixtato.cn/live/cctv5/1.shtml");
        shadowOf(web).pushEntryToHistory("http://sports.ixtato.cn/live/cctv5/1.shtml");
        browser.findViewById(R.id.webview_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        browser.findViewById(R.id.webview_advance).performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        browser.findViewById(R.id.webview_refresh).performClick();
        // Refresh reloads the page last pushed to history.
        assertEquals("http://sports.ixtato.cn/live/cctv5/1.shtml", shadowOf(web).getLastLoadedUrl());
        browser.findViewById(R.id.webview_system).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> false, 100);
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://sports.ixtato.cn/live/cctv5/1.shtml", view.getDataString());
        // Handing the page to the system browser leaves this screen open.
        assertFalse(browser.isFinishing());
    }
}

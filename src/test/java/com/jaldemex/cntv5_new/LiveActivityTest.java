/*
 * Drives the main guide screen under Robolectric, with a file-backed HTTP stub answering the
 * programme and project requests. Each test opens the splash screen and builds the activity it
 * starts. It then waits on the host loop until the loading animation is hidden. The helpers read
 * the guide list's adapter directly, building each row with getView, so positions the list has not
 * laid out can still be checked. The playbill builder makes exactly two programmes a day over an
 * inclusive day range, which fixes every count the tests assert.
 */
package com.jaldemex.cntv5_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.renleno.live.android.widget.FlyInMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.HttpStub;
import testhost.AppHost;

/** The main screen, opened from the launcher, on the stand-in HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * Host for all playbill requests; the stub answers by host plus exact query string.
     */
    static final String PLAYBILL = "live.sports.ixtato.cn/";
    /**
     * Query of the first load, answered here with today and tomorrow.
     */
    static final String BACK0 = "m=index&c=interface&a=getPlaybill&back=0";
    /**
     * Query of the look-back load, answered in the tests with playbill(-3, 1): five days, 10
     * programmes.
     */
    static final String BACK3 = "m=index&c=interface&a=getPlaybill&back=3";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpStub server;
    final AppHost host = new AppHost();
    LiveActivity live;

    @Before
    public void serve() throws Exception {
        server = new HttpStub(folder.getRoot());
        // Three projects; the bar adapter shows one more entry, at position 0, that brings back
        // the whole guide, hence the count of 4 asserted later.
        server.put("projects.example/", "m=index&c=interface&a=getProjects", "{\"code\":200,\"msg\":\"ok\",\"result\":["
                + "{\"id\":\"1\",\"name\":\"足球\"},{\"id\":\"2\",\"name\":\"篮球\"},{\"id\":\"3\",\"name\":\"排球\"}]}");
        // Default answer: two days of two programmes, so 4 programme rows plus the footer.
        server.put(PLAYBILL, BACK0, playbill(0, 1));
    }

    @After
    public void stop() {
        // the tracker is static: the next test's app starts it again, as a new process would
        com.ut.UT.uninit();
        server.stop();
    }

    /** The guide from today+first to today+last days: football 10:00-11:45 on PC and mobile, basketball 20:00 on PC. */
    static String playbill(int first, int last) {
        StringBuilder sb = new StringBuilder("{\"code\":200,\"msg\":\"ok\",\"result\":[");
        // Both ends are inclusive, so playbill(0, 1) yields 2 days and playbill(-3, 1) yields 5.
        for (int d = first; d <= last; d++) {
            String day = day(d, "yyyy-MM-dd");
            // Ids are 200 + 2d and 201 + 2d, so today's pair is 200 and 201 and tomorrow's
            // football is 202. The comma goes before every day except the first, which keeps the
            // array valid.
            sb.append(d > first ? "," : "").append("{\"date\":\"").append(day).append("\",\"date_d\":\"")
                    .append(day(d, "MM月dd日")).append("\",\"list\":[")
                    .append(item(200 + d * 2, "英超:阿森纳VS切尔西", "足球", day, "10:00", "11:45", 1)).append(",")
                    .append(item(201 + d * 2, "CBA:广东VS北京", "篮球", day, "20:00", "22:00", 0)).append("]}");
        }
        return sb.append("]}").toString();
    }

    /**
     * Shifts the device's current date by offset days and formats it, so the expected headers
     * follow the clock the app itself reads.
     */
    static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /**
     * The android flag becomes has_android as 1 or 0, while has_pc is written as 1 for every item.
     */
    static String item(int id, String title, String project, String day, String start, String end, int android) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"type\":\"1\",\"recommend\":\"0\",\"time\":\"" + start
                + "\",\"start\":\"" + day + " " + start + ":00\",\"end\":\"" + day + " " + end + ":00\",\"project\":\""
                + project + "\",\"has_android\":" + android + ",\"has_pc\":1}";
    }

    /** Opens the app from its launcher and waits for the guide to load. */
    void open() throws Exception {
        // The splash screen records the LiveActivity intent it starts; building from that intent
        // opens the main screen as the launcher path would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        live = Robolectric.buildActivity(LiveActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The animation is hidden after a failed load too, which is why this wait also passes in
        // aFailedLoadShowsTheRetry.
        assertTrue(host.runUntil(() -> !live.findViewById(R.id.load_anim_img).isShown(), 10000));
    }

    ListView guide() {
        return (ListView) live.findViewById(R.id.section_list_view);
    }

    /** Programmes shown, without the footer. */
    int shown() {
        // The adapter's last row is the footer holding the tip, so it is not counted.
        return guide().getAdapter().getCount() - 1;
    }

    String tip() {
        // Builds the footer from the adapter's last position rather than reading a child view,
        // which may not exist yet.
        View footer = guide().getAdapter().getView(guide().getAdapter().getCount() - 1, null, guide());
        return ((TextView) footer.findViewById(R.id.myAlarmTip)).getText().toString();
    }

    View row(int position) {
        // A freshly built view shows how the position is bound, whether or not the list has laid
        // it out.
        return guide().getAdapter().getView(position, null, guide());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    boolean requested(String query) {
        // The whole query must match, so requested(BACK3) counts only the look-back request.
        return server.requests().stream().anyMatch(r -> query.equals(r.query));
    }

    @Test
    public void opensOnTheGuideGroupedByDay() throws Exception {
        open();
        assertTrue(text(live.getWindow().getDecorView(), R.id.textview_title).contains(day(0, "MM月dd日")));
        assertEquals(4, shown());
        View first = row(0);
        assertEquals(day(0, "MM月dd日"), text(first, R.id.textview_separator));
        assertEquals("足球", text(first, R.id.textview_sports));
        assertEquals("英超", text(first, R.id.textview_match));
        assertEquals("阿森纳VS切尔西", text(first, R.id.textview_vs));
        // Row 1 is the same day as row 0, so its day separator is hidden; row 2 starts tomorrow
        // and shows its own.
        assertEquals(View.GONE, row(1).findViewById(R.id.linearlayout_separator).getVisibility());
        View tomorrow = row(2);
        assertEquals(day(1, "MM月dd日"), text(tomorrow, R.id.textview_separator));
        // Row 2 is tomorrow's football, built with has_android 1, and both its icons are visible.
        assertEquals(View.VISIBLE, tomorrow.findViewById(R.id.imageview_pc).getVisibility());
        assertEquals(View.VISIBLE, tomorrow.findViewById(R.id.imageview_mobile).getVisibility());
        assertEquals(View.GONE, row(3).findViewById(R.id.imageview_pc).getVisibility());
        assertTrue(row(3).findViewById(R.id.imageivew_press).hasOnClickListeners());
        assertEquals("", tip());
    }

    @Test
    public void aFailedLoadShowsTheRetry() throws Exception {
        // The HTTP answer itself succeeds; a code of 500 inside the body is what makes the screen
        // show the failure layout.
        server.put(PLAYBILL, BACK0, "{\"code\":500,\"msg\":\"busy\",\"result\":[]}");
        open();
        View failed = live.findViewById(R.id.failed_layout);
        assertTrue(failed.isShown());
        server.put(PLAYBILL, BACK0, playbill(0, 1));
        live.findViewById(R.id.failed_btn).performClick();
        // The retry reloads with the good answer; the wait needs the list shown and the failure
        // layout hidden together.
        assertTrue(host.runUntil(() -> guide().isShown() && !failed.isShown(), 10000));
        assertEquals(4, shown());
    }

    @Test
    public void theDatePopupMovesToADayAndLooksBack() throws Exception {
        open();
        // Starts at the top, so choosing a day shows up as a change of first visible position.
        guide().setSelection(0);
        live.findViewById(R.id.textview_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView days = (ListView) popup.getContentView().findViewById(R.id.pop_listview);
        assertEquals("回看", text(days.getAdapter().getView(0, null, days), R.id.textview_popmenu));
        assertEquals("今天", text(days.getAdapter().getView(1, null, days), R.id.textview_popmenu));
        // The popup lists look back at 0 and today at 1, so position 2 is tomorrow, whose first
        // programme is guide row 2.
        days.performItemClick(days.getAdapter().getView(2, null, days), 2, 2);
        assertTrue(host.runUntil(() -> guide().getFirstVisiblePosition() == 2, 5000));

        // The answer is swapped before look back is picked, so the new query returns five days and
        // the guide grows to 10.
        server.put(PLAYBILL, BACK3, playbill(-3, 1));
        live.findViewById(R.id.textview_title).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        days = (ListView) popup.getContentView().findViewById(R.id.pop_listview);
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
        assertTrue(host.runUntil(() -> shown() == 10, 10000));
        assertTrue(requested(BACK3));
    }

    @Test
    public void pullingTheGuideLoadsEarlierDays() throws Exception {
        open();
        server.put(PLAYBILL, BACK3, playbill(-3, 1));
        guide().setSelection(0);
        // Gives the selection time to settle before the gesture starts at the list top.
        host.runUntil(() -> false, 200);
        View pull = live.findViewById(R.id.main_pull_refresh_view);
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 100 to 500, released at 500; every event carries the same down
        // and event time.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        assertTrue(host.runUntil(() -> shown() == 10, 10000));
        assertTrue(requested(BACK3));
    }

    @Test
    public void theProjectsBarFiltersTheGuide() throws Exception {
        open();
        live.findViewById(R.id.right_search_img).performClick();
        assertTrue(live.findViewById(R.id.sort_layout).isShown());
        AdapterView<?> projects = (AdapterView<?>) live.findViewById(R.id.listview_horizontal);
        // Three projects plus the entry for the whole guide.
        assertEquals(4, projects.getAdapter().getCount());
        // Position 2 is the second project, so only its two programmes remain and row 0 is
        // basketball.
        projects.performItemClick(null, 2, 0);
        assertEquals(2, shown());
        assertEquals("篮球", text(row(0), R.id.textview_sports));
        // Position 3 matches no programme: the list keeps only the footer, whose tip now holds the
        // no-match text.
        projects.performItemClick(null, 3, 0);
        assertEquals(0, shown());
        assertEquals("目前没有可匹配的节目内容", tip());
        projects.performItemClick(null, 0, 0);
        assertEquals(4, shown());
    }

    @Test
    public void theSearchPanelFiltersByTheTextTyped() throws Exception {
        open();
        ViewGroup panel = (ViewGroup) live.findViewById(R.id.panel_toolbar);
        // The first child of the toolbar opens the search box.
        panel.getChildAt(0).performClick();
        EditText search = (EditText) live.findViewById(R.id.edittext_search);
        assertTrue(search.isShown());
        search.setText("CBA");
        // A short run lets the text change show the clear button.
        host.runUntil(() -> false, 100);
        View clear = live.findViewById(R.id.imagebutton_clear);
        assertTrue(clear.isShown());
        clear.performClick();
        assertEquals("", search.getText().toString());
        search.setText("CBA");
        // IME_NULL counts as submitting: the guide is filtered by title and the box is hidden.
        search.onEditorAction(EditorInfo.IME_NULL);
        // CBA appears only in the two basketball titles; row 1 is tomorrow's.
        assertEquals(2, shown());
        assertEquals("广东VS北京", text(row(1), R.id.textview_vs));
        assertFalse(search.isShown());
        // a second search, then an empty one: the guide comes back, not the first search's result
        panel.getChildAt(0).performClick();
        // VS appears in every title, so all four programmes show.
        search.setText("VS");
        search.onEditorAction(EditorInfo.IME_NULL);
        assertEquals(4, shown());
        panel.getChildAt(0).performClick();
        search.onEditorAction(EditorInfo.IME_NULL);
        assertEquals(4, shown());
    }

    @Test
    public void backClosesTheSideMenuThenLeaves() throws Exception {
        open();
        FlyInMenu menu = (FlyInMenu) live.findViewById(R.id.root_view);
        long t = SystemClock.uptimeMillis();
        // A swipe from x 50 to 300 across the root view; after it getMExpanded reads false.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 310, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 310, 0));
        assertFalse(menu.getMExpanded());
        assertFalse(live.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only sets getMExpanded to true, and the activity finishes only on
        // the second press.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(menu.getMExpanded());
        assertFalse(live.isFinishing());
        live.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(live.isFinishing());
    }

    @Test
    public void theTrackerSendsTheLaunchAndEvents() throws Exception {
        // Without this answer the tracker's sends would fail. The wait needs the launch at the
        // tracker host and an index event at any host.
        server.put("tracker.example/", "", "ok");
        open();
        assertTrue(host.runUntil(() -> server.requests().stream().anyMatch(r -> "tracker.example".equals(r.host)
                && r.body.contains("launch:entity")) && server.requests().stream().anyMatch(
                r -> r.body.contains("\"ac\":\"index\"")), 10000));
    }
}

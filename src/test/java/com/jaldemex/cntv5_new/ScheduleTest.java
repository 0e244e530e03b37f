/*
 * Drives ScheduleActivity under Robolectric against an HttpStub that answers every request to the
 * sports host with one JSON schedule, then reads the rows the screen builds. serve() seeds three
 * match days (yesterday, today, tomorrow) made by day() and match(), and open() launches the
 * screen with an intent from intent(). days() waits through AppHost until a column holds its
 * per-day lists, and only then do row() and text() read views from them. requested() searches the
 * request bodies the stub recorded, so tests can check which query parameters were sent. Some
 * tests call server.put again partway through to drive the refresh, play and empty-data paths.
 */
package com.jaldemex.cntv5_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.BaseSchedule;
import com.renleno.live.android.low_video.NewPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.HttpStub;
import testhost.AppHost;

/** The schedule screen on the stand-in sports API. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Host-and-path key for the stub's replies; every put in this file uses this same key.
     */
    static final String API = "mobile.sports.ixtato.cn/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Built on the per-test temporary folder in serve(), so each test gets its own stub, which
     * stop() shuts down.
     */
    HttpStub server;
    /**
     * runUntil takes a condition and a number, and tests assert its boolean result wherever the
     * wait must succeed.
     */
    final AppHost host = new AppHost();
    ScheduleActivity screen;

    @Before
    public void serve() throws Exception {
        server = new HttpStub(folder.getRoot());
        // Today's second match is built with newsType 2 like the others, and the replace then
        // turns it into newsType 1, so one match differs from the rest. The hours count from
        // today's midnight, not from the day's date: 44 lands on tomorrow 20:00, and -1 lands on
        // yesterday 23:00.
        server.put(API, "", "{\"data\":[" + day(-1, match("阿森纳", "切尔西", "比赛结束", "2", "1", 20, "", 77))
                + "," + day(0, match("利物浦", "曼联", "正在直播", "1", "0", -1, "cctv5", 0) + ","
                + match("富勒姆", "埃弗顿", "正在直播", "0", "0", -1, "", 5).replace("\"newsType\":2", "\"newsType\":1"))
                + "," + day(1, match("热刺", "曼城", "未开始", "", "", 24 + 20, "", 0)) + "]}");
        host.runUntil(() -> true, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The match argument may hold several match objects already joined with commas. The date is
     * today plus offset days, in yyyyMMdd as LiveActivityTest.day formats it.
     */
    static String day(int offset, String match) {
        return "{\"date\":\"" + LiveActivityTest.day(offset, "yyyyMMdd") + "\",\"matches\":[" + match + "]}";
    }

    /** a Premier League match at the given hour from today's start, in seconds */
    static String match(String home, String visit, String status, String homeScore, String visitScore, int hour,
            String video, int news) {
        // Starts at today's midnight in the default zone and then adds hour, so hour may be
        // negative or above 24. For example, 24 + 20 gives tomorrow 20:00, the time the tomorrow
        // row is expected to show.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, hour);
        // matchTime is in whole seconds (millis / 1000). videoList always holds one string, which
        // is empty when video is "". newList always holds one item of newsType 2 with the given
        // id.
        return "{\"scheduleType\":1,\"homeCNName\":\"" + home + "\",\"visitCNName\":\"" + visit + "\",\"matchStatus\":\""
                + status + "\",\"homeOutcomeScore\":\"" + homeScore + "\",\"visitOutcomeScore\":\"" + visitScore
                + "\",\"matchTime\":\"" + c.getTimeInMillis() / 1000 + "\",\"leagueCNAlias\":\"英超\",\"videoList\":[\""
                + video + "\"],\"newList\":[{\"newsType\":2,\"newsID\":" + news + "}]}";
    }

    void open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist when
        // open returns.
        screen = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
    }

    Intent intent(String league) {
        // type is always "1"; tests vary only the league, and one test adds schedule extras.
        return new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class).putExtra("league", league)
                .putExtra("type", "1");
    }

    /** the match days a column shows, once loaded */
    ViewGroup days(int column) throws Exception {
        ViewGroup container = (ViewGroup) screen.findViewById(column);
        // The container is looked up again inside the lambda because it may not exist until
        // loading ends. The wait lasts up to 10000 ms, and the assert fails the test if the
        // container never gets a child.
        assertTrue(host.runUntil(() -> container.findViewById(R.id.schedule_fragment_container2) != null
                && ((ViewGroup) container.findViewById(R.id.schedule_fragment_container2)).getChildCount() > 0, 10000));
        return (ViewGroup) container.findViewById(R.id.schedule_fragment_container2);
    }

    static View row(ViewGroup days, int day, int match) {
        ListView list = (ListView) days.getChildAt(day);
        // Position 0 of each day's adapter is the date header, which the tests read there, so
        // match n is at position n + 1. A null convertView forces a fresh row.
        return list.getAdapter().getView(match + 1, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    boolean requested(String... parts) {
        // True when any single recorded body contains every part, in any order and as plain
        // substrings.
        return server.requests().stream().anyMatch(r -> {
            for (String p : parts) {
                if (!r.body.contains(p)) return false;
            }
            return true;
        });
    }

    @Test
    public void aLeagueListsItsUpcomingAndFinishedMatchDays() throws Exception {
        open(intent("pl"));
        ViewGroup upcoming = days(R.id.schedule_upcoming);
        // Today and tomorrow, each as its own ListView child.
        assertEquals(2, upcoming.getChildCount());
        ListView today = (ListView) upcoming.getChildAt(0);
        assertEquals("今天", text(today.getAdapter().getView(0, null, today), R.id.schedule_list_head_time1));
        assertEquals("利物浦", text(row(upcoming, 0, 0), R.id.schedule_list_home_name));
        assertEquals("1", text(row(upcoming, 0, 0), R.id.schedule_list_homescore));
        ListView tomorrow = (ListView) upcoming.getChildAt(1);
        assertEquals("明天", text(tomorrow.getAdapter().getView(0, null, tomorrow), R.id.schedule_list_head_time1));
        assertEquals("20:00", text(row(upcoming, 1, 0), R.id.schedule_list_mid_furtime));
        ViewGroup finished = days(R.id.schedule_finished);
        assertEquals(2, finished.getChildCount());
        assertTrue(row(finished, 0, 0).findViewById(R.id.schedule_list_videotext).hasOnClickListeners());
        assertEquals("2", text(row(finished, 0, 0), R.id.schedule_list_homescore));
        // Both requests are checked after one open: finished=0 feeds the upcoming column and
        // finished=1 the finished one.
        assertTrue(requested("league=pl", "finished=0", "type=10", "range=3"));
        assertTrue(requested("league=pl", "finished=1"));

        // From here on the reply is an empty data array, so the refresh below must end with the
        // no-data toast.
        server.put(API, "", "{\"data\":[]}");
        // Counted after the put and before the gesture, so only a request caused by the pull can
        // raise the count.
        int before = server.requests().size();
        View pull = screen.findViewById(R.id.schedule_upcoming).findViewById(R.id.scheduel_scrollcontent_two);
        // A drag at x 50 from y 100 down to y 500, a 400-pixel pull, then a release. The arguments
        // to obtain are downTime, eventTime, action, x, y, metaState.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        assertTrue(host.runUntil(() -> server.requests().size() > before, 5000));
        assertTrue(host.runUntil(() -> "未获取到数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void theHeadCardsShowTheTwoGivenMatches() throws Exception {
        // A live match scored 3 to 2 at today's midnight, and a later one at 21:00 today with no
        // scores.
        BaseSchedule live = schedule("正在直播", "3", "2", 0);
        BaseSchedule later = schedule("未开始", "", "", 21);
        open(intent("0").putExtra("bs1", live).putExtra("bs2", later));
        ViewGroup cards = (ViewGroup) screen.findViewById(R.id.schedule_fragment_container);
        assertEquals(2, cards.getChildCount());
        assertEquals("3", text(cards.getChildAt(0), R.id.schedule_head_score_home));
        assertEquals("视频直播", text(cards.getChildAt(0), R.id.schedule_head_videotext));
        assertEquals("21:00", text(cards.getChildAt(1), R.id.schedule_head_furture_time));
        // side by side, both on the screen
        View first = cards.getChildAt(0), second = cards.getChildAt(1);
        // getLocationOnScreen fills at with x then y. The second card's right edge, at[0] plus its
        // width, must not pass the decor view's width, so it is not cut off.
        int[] at = new int[2];
        second.getLocationOnScreen(at);
        assertTrue(first.getWidth() > 0 && second.getWidth() > 0);
        assertTrue(first.getRight() <= second.getLeft());
        assertTrue(at[0] + second.getWidth() <= screen.getWindow().getDecorView().getWidth());
    }

    /**
     * Only the hour and minute are set; the seconds and milliseconds come from now. For example,
     * hour 21 gives today 21:00:ss, sent as whole seconds in a string.
     */
    static BaseSchedule schedule(String status, String home, String visit, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        BaseSchedule bs = new BaseSchedule();
        bs.setMatchStatus(status);
        bs.setHomeOutcomeScore(home);
        bs.setVisitOutcomeScore(visit);
        bs.setMatchTime(c.getTimeInMillis() / 1000 + "");
        return bs;
    }

    @Test
    public void theLiveButtonPlaysTheStream() throws Exception {
        open(intent("pl"));
        View live = row(days(R.id.schedule_upcoming), 0, 0);
        // Reply to the play request; its url must reach the NewPlayer intent unchanged.
        server.put(API, "", "{\"url\":\"http://video.example/cctv5.m3u8\"}");
        live.findViewById(R.id.schedule_list_videotext).performClick();
        assertTrue(host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null,
                5000));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("http://video.example/cctv5.m3u8", play.getStringExtra("url"));
        // The channel is the cctv5 entry in today's first match's videoList.
        assertTrue(requested("type=0", "channel=cctv5"));

        // the next live match has nothing to play: its row, reused from the first, plays nothing
        ListView today = (ListView) days(R.id.schedule_upcoming).getChildAt(0);
        // Position 2 is today's second match, whose videoList is empty. Passing live as
        // convertView makes the adapter rebind the first row's view, so the first row's listener
        // must not start the first stream again.
        today.getAdapter().getView(2, live, today).findViewById(R.id.schedule_list_videotext).performClick();
        // The condition is never true, so this always waits the full 500 ms; any activity started
        // in that time shows up in the check below.
        host.runUntil(() -> false, 500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void theLeagueBarPicksTheLeague() throws Exception {
        open(intent("pl"));
        days(R.id.schedule_upcoming);
        AdapterView<?> bar = (AdapterView<?>) screen.findViewById(R.id.schedule_league_bar);
        assertEquals(8, bar.getAdapter().getCount());
        // Before a pick, item 2's schedule_league_trans view is visible; after position 1 is
        // picked, it turns invisible.
        assertEquals(View.VISIBLE, bar.getAdapter().getView(2, null, bar).findViewById(R.id.schedule_league_trans)
                .getVisibility());
        // performItemClick takes view, position and id, and the view may be null. Position 1 must
        // make the next requests name league NBA for both columns.
        bar.performItemClick(null, 1, 1);
        assertTrue(host.runUntil(() -> requested("league=NBA", "finished=0") && requested("league=NBA", "finished=1"),
                5000));
        assertEquals("NBA", text(screen.getWindow().getDecorView(), R.id.schedule_match_name));
        assertEquals(View.INVISIBLE, bar.getAdapter().getView(2, null, bar).findViewById(R.id.schedule_league_trans)
                .getVisibility());
    }
}

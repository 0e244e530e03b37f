/*
 * Drives MedalRaceDisplay, opened with two tally rows and one race card passed as intent extras,
 * and checks its tabs, lists and back button. It also checks the day and sport pickers, which
 * fetch XML course files from the HttpStub. A pick shows a progress dialog, downloads the file,
 * closes the dialog and refills the race list; if the download fails, the old list stays.
 * dialogClosed() lets tests wait for that end, and row() reads a fresh row from a list's current
 * adapter.
 */
package com.jaldemex.cntv5_new.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.entity.MedalTallyRangeInfo;
import com.jaldemex.cntv5_new.entity.RaceCardInfo;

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

import java.util.ArrayList;

import stubserver.HttpStub;
import testhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MedalRaceDisplayTest {
    /**
     * One course in the XML form the pickers download. The inner item holds the sport name, and
     * CNStart gives the date and time shown. For example, 2014-02-07 00:30:00 is expected as
     * "2月07日" and "00:30". RUStart and RUEnd are empty.
     */
    private static final String DAY_XML = "<msg date=\"2014-02-07\"><item><id>1</id><item>花样滑冰</item>"
            + "<CNStart>2014-02-07 00:30:00</CNStart><CNEnd>2014-02-07 03:00:00</CNEnd><RUStart/><RUEnd/>"
            + "<course>男子短节目</course><stage>决赛</stage></item></msg>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpStub server;
    private final AppHost host = new AppHost();
    private MedalRaceDisplay activity;

    @Before
    public void open() throws Exception {
        server = new HttpStub(folder.getRoot());
        ArrayList<MedalTallyRangeInfo> medals = new ArrayList<>();
        medals.add(medal("挪威", "11", "5", "10", "26"));
        medals.add(medal("德国", "8", "6", "5", "19"));
        ArrayList<RaceCardInfo> races = new ArrayList<>();
        races.add(race("冰 壶", "2014-02-18 14:00:00", "男子循环赛"));
        // Opens on tab 1 with datestr "18". The first race row takes its date from the card's
        // CNStart, 2014-02-18, shown as "2月18日".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalRaceDisplay.class)
                .putExtra("tab", 1).putExtra("medal_tally_range_arraylist", medals)
                .putExtra("race_card_arraylist", races).putExtra("datestr", "18");
        activity = Robolectric.buildActivity(MedalRaceDisplay.class, intent).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * All counts are strings, and the sum is given, not computed: 8 + 6 + 5 = 19.
     */
    private static MedalTallyRangeInfo medal(String country, String gold, String silver, String bronze, String sum) {
        MedalTallyRangeInfo m = new MedalTallyRangeInfo();
        m.setCountry(country);
        m.setGoldCount(gold);
        m.setSilverCount(silver);
        m.setBronzeCount(bronze);
        m.setSum(sum);
        return m;
    }

    private static RaceCardInfo race(String item, String start, String course) {
        RaceCardInfo r = new RaceCardInfo();
        r.setItem(item);
        r.setCNStart(start);
        r.setCourse(course);
        return r;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View row(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A null convertView gives a fresh row from the adapter's current data, so after a reload
        // the row shows the new list.
        return list.getAdapter().getView(position, null, list);
    }

    private boolean dialogClosed() {
        // Null before any dialog has been created, so the check stays false until a dialog has
        // been shown and then closed.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && !d.isShowing();
    }

    @Test
    public void medalTabListsTheTally() {
        activity.findViewById(R.id.medal_tally_radiobt).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.medal_tally_linearlayout).getVisibility());
        View second = row(R.id.medal_listview, 1);
        // The rank shown is 1-based: position 1 reads "2".
        assertEquals("2", text(second, R.id.range_tv));
        assertEquals("德国", text(second, R.id.country_tv));
        assertEquals("8", text(second, R.id.medal_count_tv));
        assertEquals("6", text(second, R.id.silver_count_tv));
        assertEquals("5", text(second, R.id.bronze_count_tv));
        assertEquals("19", text(second, R.id.total_tv));
    }

    @Test
    public void pickingADayListsItsRaces() throws Exception {
        assertEquals("2月18日", text(row(R.id.race_listview, 0), R.id.tv_date));
        server.put("2014sochi.ixtato.cn/data/date_course/2014-02-07.xml", null, DAY_XML);
        // The pager's first child is the grid of days. Position 0 asks for 2014-02-07.xml and
        // position 1 for 2014-02-08.xml.
        GridView days = (GridView) ((android.support.v4.view.ViewPager) activity.findViewById(R.id.adv_pager)).getChildAt(0);
        days.performItemClick(null, 0, 0);
        // Waits for both the dialog to close and the first row to show the downloaded course.
        assertTrue(host.runUntil(() -> dialogClosed() && "男子短节目".equals(text(row(R.id.race_listview, 0), R.id.tv_race_detail)), 10000));
        View first = row(R.id.race_listview, 0);
        assertEquals("2月07日", text(first, R.id.tv_date));
        assertEquals("00:30", text(first, R.id.tv_time));
        assertEquals("花样滑冰", text(first, R.id.tv_race_item));
    }

    @Test
    public void failedDownloadClosesTheProgressAndKeepsTheList() throws Exception {
        GridView days = (GridView) ((android.support.v4.view.ViewPager) activity.findViewById(R.id.adv_pager)).getChildAt(0);
        // No reply is put for 2014-02-08, so this download fails. The dialog must show at once and
        // close later.
        days.performItemClick(null, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.runUntil(this::dialogClosed, 10000));
        // The single recorded request is the day file under /data/date_course.
        assertEquals("/data/date_course/2014-02-08.xml", server.requests().get(0).path);
        assertEquals("冰 壶", text(row(R.id.race_listview, 0), R.id.tv_race_item));
    }

    @Test
    public void pickingASportListsItsRaces() throws Exception {
        server.put("2014sochi.ixtato.cn/data/item_course/196.xml", null, DAY_XML.replace("花样滑冰", "冰 壶"));
        // The first click opens the sport popup and the second closes it; the third, below, opens
        // it again.
        activity.findViewById(R.id.select_race_item).performClick();
        activity.findViewById(R.id.select_race_item).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        activity.findViewById(R.id.select_race_item).performClick();
        ListView sports = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The second entry of the sport list is the one whose pick requests item_course/196.xml.
        View curling = sports.getAdapter().getView(1, null, sports);
        curling.findViewById(R.id.select_item_tv).performClick();
        assertTrue(host.runUntil(() -> dialogClosed() && "男子短节目".equals(text(row(R.id.race_listview, 0), R.id.tv_race_detail)), 10000));
        // After loading, the selector text and the first race row both show the picked sport's
        // name.
        assertEquals("冰 壶", ((TextView) activity.findViewById(R.id.select_race_item)).getText().toString());
        assertEquals("冰 壶", text(row(R.id.race_listview, 0), R.id.tv_race_item));
    }

    @Test
    public void backLeavesTheScreen() {
        // The back button alone finishes the screen.
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * The first test lists the channels the P2P core knows through a system property. Through the
 * buffer listener, it checks that a listed channel yields its local playlist URL, while an
 * unlisted one, or a listed one after stop(), times out. The second test draws the time-shift
 * ruler and checks that its redraw thread lives only while the view is attached. It then builds a
 * programme strip from a one-day guide and renders a play-mode list.
 */
package cn.ixtato.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtato.player.adapter.PlayModeAdapter;
import cn.ixtato.player.core.CBoxP2P;
import cn.ixtato.player.entity.LiveEpg;
import cn.ixtato.player.entity.PlayMode;
import cn.ixtato.player.live.timeshift.RulerView;
import cn.ixtato.player.live.timeshift.TimeShiftEPG;
import cn.ixtato.player.live.timeshift.TimeShiftParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import testhost.AppHost;

/** The player library: P2P play through the stand-in core, and the time-shift views. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLibraryTest {
    final AppHost host = new AppHost();

    @Test
    public void aChannelBuffersToItsLocalStreamOrTimesOut() throws Exception {
        // Only the first channel played is listed, so the second one is expected to fail.
        System.setProperty("cbox.p2p.channels", "cctv5");
        CBoxP2P p2p = CBoxP2P.getInstance(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        p2p.setOnP2PBufferListener(new CBoxP2P.OnP2PBufferListener() {
            @Override
            public void p2pBufferSuccess(String url) {
                heard.add(url);
            }

            @Override
            public void p2pBufferFailed(int errNum, String errMsg) {
                heard.add(errNum + " " + errMsg);
            }
        });
        p2p.play("cctv5");
        assertTrue(host.runUntil(() -> heard.size() == 1, 5000));
        // The ClientID ends in digits the test does not set, so the URL is matched by pattern,
        // with the value received as the failure message.
        assertTrue(heard.get(0), heard.get(0).matches(
                "http://127\\.0\\.0\\.1:8906/plug_in/M3u8Mod/LiveStream\\.m3u8\\?ClientID=ixtato\\.cn\\.\\d+&ChannelID=cctv5"));
        assertEquals("ok", p2p.stopChannel());

        p2p.play("cctv1");
        assertTrue(host.runUntil(() -> heard.size() == 2, 15000));
        assertEquals("600 p2p连接超时", heard.get(1));
        p2p.stop();
        p2p.play("cctv5");
        assertTrue(host.runUntil(() -> heard.size() == 3, 15000));
        assertEquals("600 p2p连接超时", heard.get(2));
    }

    @Test
    public void theTimeShiftViewsDrawTheRulerTheProgrammesAndTheModes() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TimeShiftParams params = new TimeShiftParams(new HorizontalScrollView(activity));
        // Truncates now to the start of its UTC day in milliseconds: whole seconds are divided by
        // 86400 and multiplied back, so 90000 s becomes 86400 s.
        long begin = System.currentTimeMillis() / 1000 / 86400 * 86400 * 1000;
        // Widths divide seconds by dpToDate, so the ruler spans one day and an hour becomes 3600 /
        // dpToDate, as checked below.
        RulerView ruler = new RulerView(activity, 24 * 3600 / params.dpToDate, begin, params);
        Bitmap bitmap = Bitmap.createBitmap(24 * 3600 / params.dpToDate, 80, Bitmap.Config.ARGB_8888);
        ruler.draw(new Canvas(bitmap));
        // the ruler redraws itself while it is on the screen
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(ruler);
        // Attaching must start exactly one RulerView thread and detaching must end it.
        assertTrue(host.runUntil(() -> rulerThreads() == 1, 2000));
        content.removeView(ruler);
        assertTrue(host.runUntil(() -> rulerThreads() == 0, 2000));

        // Programme times are seconds from that day start: 01:00 to 02:00, 02:00 to 04:00 and
        // 05:00 to 07:00.
        long start = begin / 1000;
        LiveEpg day = new LiveEpg(Arrays.asList(new LiveEpg.Program("体育新闻", start + 3600, start + 7200, "01:00"),
                new LiveEpg.Program("英超", start + 7200, start + 14400, "02:00"),
                new LiveEpg.Program("NBA", start + 18000, start + 25200, "05:00")));
        LinearLayout strip = new LinearLayout(activity);
        // The guide is keyed by the day as yyyyMMdd, and the window covers the day's first six
        // hours.
        new TimeShiftEPG(activity, strip).create(Collections.singletonMap(
                new SimpleDateFormat("yyyyMMdd").format(new Date(begin)), day), params, begin, begin + 6 * 3600 * 1000, null);
        assertEquals(4, strip.getChildCount());
        // Child 0 fills the empty first hour, so the first programme is child 1, labelled time
        // then title.
        assertEquals("01:00 体育新闻", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(3600 / params.dpToDate, strip.getChildAt(0).getLayoutParams().width);
        assertEquals(2 * 3600 / params.dpToDate, strip.getChildAt(3).getLayoutParams().width);
        // Reusing the strip shows create removes earlier children before building.
        new TimeShiftEPG(activity, strip).create(Collections.emptyMap(), params, begin, begin + 6 * 3600 * 1000, null);
        assertEquals(0, strip.getChildCount()); // no guide for the day

        ListView modes = new ListView(activity);
        modes.setAdapter(new PlayModeAdapter(activity, Arrays.asList(new PlayMode("高清"), new PlayMode("标清")),
                activity.getResources().getIdentifier("player_mode_item_view", "layout", activity.getPackageName())));
        assertEquals("标清", ((TextView) modes.getAdapter().getView(1, null, modes)).getText().toString());
    }

    static long rulerThreads() {
        // Counts live threads with a RulerView.run frame anywhere in their stack, whether running
        // or sleeping inside it.
        return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s)
                .anyMatch(f -> f.getClassName().equals(RulerView.class.getName()) && f.getMethodName().equals("run"))).count();
    }
}

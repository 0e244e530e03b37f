/*
 * Drives the live player activities under Robolectric, against an HttpStub that serves the
 * live-URL API and against media that each test registers through stream(). Before each test,
 * serve() answers the cctv5 query with JSON naming STREAM and moves the device clock on, and
 * stop() shuts the server afterwards. Each test opens an activity from an Intent. It then polls
 * AppHost.runUntil until the loading view hides or a player reaches a state, and only then presses
 * keys, touches views or checks the volume, the recorded requests or the title.
 */
package com.renleno.live.android.low_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.renleno.live.android.video.VerticalSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.HttpStub;
import testhost.AppHost;

/** The full-screen live players, playing through Robolectric's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The API answers with this URL in its ipad field, so media registered for it is what the
     * NewcomPlayer tests play.
     */
    static final String STREAM = "http://video.example/cctv5.m3u8";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpStub server;
    final AppHost host = new AppHost();

    @Before
    public void serve() throws Exception {
        server = new HttpStub(folder.getRoot());
        server.put("vdn.apps.example/api/getLiveUrlCommonApi.do", "channel=cctv5",
                "{\"operations_merchant_code\":\"1\",\"ipad\":\"" + STREAM + "\",\"iphone\":\"\",\"ack\":\"yes\"}");
        // With a zero timeout the polling loop never runs, so the only effect is one idle of the
        // main looper that brings uptime to at least a minute; the false it returns is ignored.
        host.runUntil(() -> true, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    static void stream(String url, int lengthMs) {
        // MediaInfo takes the duration and a 100 ms preparation delay, so a player given this URL
        // prepares 100 ms in and completes after lengthMs of play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(lengthMs, 100));
    }

    /**
     * Sets music volume to 7 so the volume test starts from a known level, and returns only once
     * the loading view has hidden.
     */
    Activity livePlayer() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        VideoInfo live = new VideoInfo();
        live.setFlags(1);
        live.setTitle("英超");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewcomPlayer.class).putExtra("channel_live", "cctv5")
                .putExtra("title", "英超:阿森纳VS切尔西").putExtra("VideoInfo", live);
        Activity player = Robolectric.buildActivity(NewcomPlayer.class, intent).setup().get();
        assertTrue(host.runUntil(() -> !player.findViewById(R.id.loading_view).isShown(), 10000));
        return player;
    }

    @Test
    public void theDemoButtonPlaysItsStreamAndRetriesAtTheEnd() throws Exception {
        Activity demo = Robolectric.buildActivity(Live_MainActivity.class).setup().get();
        demo.findViewById(R.id.playbtn).performClick();
        Intent intent = shadowOf(demo).getNextStartedActivity();
        stream(intent.getStringExtra("url"), 500);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player created from here on, in order, so index 0 is the first and a later
        // entry is one made after it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        Activity player = Robolectric.buildActivity(NewPlayer.class, intent).setup().get();
        View loading = player.findViewById(R.id.loading_view);
        assertTrue(loading.isShown());
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)); // while loading
        assertTrue(host.runUntil(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED, 10000));
        assertTrue(host.runUntil(() -> !loading.isShown(), 10000));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The stream lasts 500 ms, so a second player within 5 s while the first is in END means
        // the activity released it and started over.
        assertTrue(host.runUntil(() -> players.size() == 2, 5000));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void theChannelIsResolvedAndPlayed() throws Exception {
        stream(STREAM, 60000);
        // a channel and its title alone, and a volume key while the stream loads
        Activity player = Robolectric.buildActivity(NewcomPlayer.class, new Intent(RuntimeEnvironment.getApplication(),
                NewcomPlayer.class).putExtra("channel_live", "cctv5").putExtra("title", "英超:阿森纳VS切尔西")).setup().get();
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(host.runUntil(() -> !player.findViewById(R.id.loading_view).isShown(), 10000));
        // The first request the server saw must be the lookup for the intent's channel.
        assertEquals("channel=cctv5", server.requests().get(0).query);
        assertEquals("英超:阿森纳VS切尔西", ((TextView) player.findViewById(R.id.title_live_low)).getText().toString());
    }

    @Test
    public void theVolumeKeysAndSliderSetTheVolumeAndExitLeaves() throws Exception {
        stream(STREAM, 60000);
        Activity player = livePlayer();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // This is the 7 that livePlayer set, so one volume-down press should leave 6.
        int before = 7;
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(before - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.findViewById(R.id.surface_view).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        player.findViewById(R.id.player_button_Volume).performClick();
        VerticalSeekBar slider = (VerticalSeekBar) player.findViewById(R.id.seekBar_volume);
        // The result is not checked; if the slider never got a height, the touches below would
        // land at y 0.
        host.runUntil(() -> slider.getHeight() > 0, 2000);
        long t = SystemClock.uptimeMillis();
        // Down and up at y equal to the height hit the bar's bottom edge, which the assertion
        // expects to give volume 0.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, slider.getHeight(), 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, slider.getHeight(), 0));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.findViewById(R.id.btn_exit).performClick();
        assertTrue(host.runUntil(player::isFinishing, 3000));
    }
}

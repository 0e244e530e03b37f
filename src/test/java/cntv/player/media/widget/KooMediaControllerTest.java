/*
 * Builds a frame holding a video view plus the caller's gesture and volume layouts, hooks a media
 * controller to them and plays a 10-minute stream. It then checks the time labels and title, play
 * and pause by button and by media key, and a seek bar move. It also checks a horizontal drag that
 * seeks, a vertical drag that raises the volume, and that the overlay hides and detaches itself.
 */
package cntv.player.media.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testhost.AppHost;

/** The control overlay on a KooVideoView, set up by a caller's activity. */
@RunWith(RobolectricTestRunner.class)
public class KooMediaControllerTest {
    static final String VIDEO = "http://video.example/vod.mp4";
    final AppHost host = new AppHost();
    final List<String> heard = new ArrayList<>();

    /** The caller's own layouts, which the library's code doesn't name. */
    static int layout(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
    }

    /** The stream buffers after a seek, as a real one does. */
    static void rebuffer(KooVideoView video) {
        // mPlayer is private, so it is read by reflection and its shadow fires the buffering start
        // and end info events.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(video, "mPlayer"));
        player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
    }

    static void touch(View v, int action, float x, float y) {
        // Both times and the meta state are 0; each call makes a fresh event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theOverlayPlaysPausesSeeksSetsTheVolumeAndHidesItself() throws Exception {
        // The length is in milliseconds: 600000 ms is the 10:00 total checked below.
        AppHost.videoStream(VIDEO, 600000);
        host.runUntil(() -> true, 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        KooVideoView video = new KooVideoView(activity);
        anchor.addView(video);
        View gesture = LayoutInflater.from(activity).inflate(layout(activity, "player_gesture_layout"), anchor, false);
        View volume = LayoutInflater.from(activity).inflate(layout(activity, "player_volume_layout"), anchor, false);
        anchor.addView(gesture);
        anchor.addView(volume);
        activity.setContentView(anchor);
        KooMediaController controller = new KooMediaController(activity);
        controller.setAnchorView(anchor);
        controller.setGestureView(gesture);
        controller.setVolumeView(volume);
        controller.setMediaPlayer(video);
        controller.setFileName("CCTV-5");
        controller.setOnVideoPlayListener(new KooMediaController.OnVideoPlayListener() {
            public void onVideoPlay() {
                heard.add("play");
            }

            public void onVideoLoading() {
                heard.add("loading");
            }

            public void onVideoPlayComplete() {
                heard.add("complete");
            }
        });
        video.setVideoPath(VIDEO);
        video.start();
        // More than 1 s of play puts the current time label between 00:01 and 00:03 when the
        // overlay shows.
        assertTrue(host.runUntil(() -> heard.contains("play") && video.getCurrentPosition() > 1000, 5000));

        controller.show();
        assertTrue(host.runUntil(controller::isShowing, 2000));
        TextView current = controller.findViewById(R.id.tv_current_time);
        assertEquals("10:00", ((TextView) controller.findViewById(R.id.tv_total_time)).getText().toString());
        assertTrue(current.getText().toString(), current.getText().toString().matches("00:0[1-3]"));
        assertEquals("CCTV-5", ((TextView) controller.findViewById(R.id.tv_video_name)).getText().toString());

        View playPause = controller.findViewById(R.id.ibtn_play_pause);
        playPause.performClick();
        assertFalse(video.isPlaying());
        // While paused the button shows the play icon.
        assertEquals(R.drawable.player_play, shadowOf(((android.widget.ImageButton) playPause).getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(video.isPlaying());
        // the play/pause key, pressed and let go once, pauses
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(video.isPlaying());
        // Resumes play so the seek starts from a playing video.
        playPause.performClick();

        SeekBar bar = controller.findViewById(R.id.sb_player_seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        // The bar listener is driven by hand: start tracking, a user change to 500, then stop. 500
        // lands at 05:00 of 10:00, so the bar spans 1000 steps and the seek goes to 300000 ms.
        bar.setProgress(500);
        seek.onProgressChanged(bar, 500, true);
        assertEquals("05:00", current.getText().toString());
        seek.onStopTrackingTouch(bar);
        assertTrue(host.runUntil(() -> Math.abs(video.getCurrentPosition() - 300000) < 500, 2000));
        // The seek adds one loading callback after play, and no complete yet.
        assertEquals("[play, loading]", heard.toString());

        // right across half the video: 60 s on; the gesture view shows where to
        rebuffer(video);
        float w = video.getWidth(), h = video.getHeight();
        touch(video, MotionEvent.ACTION_DOWN, w / 4, h / 2);
        // The drag covers half the width and adds 60 s to 05:00, so the gesture view reads 06:00
        // while the finger is down; the position is checked after release.
        touch(video, MotionEvent.ACTION_MOVE, w * 3 / 4, h / 2);
        assertEquals(View.VISIBLE, gesture.getVisibility());
        assertEquals("06:00", ((TextView) gesture.findViewById(R.id.tv_current_time)).getText().toString());
        touch(video, MotionEvent.ACTION_UP, w * 3 / 4, h / 2);
        assertTrue(host.runUntil(() -> Math.abs(video.getCurrentPosition() - 360000) < 500, 2000));
        // Lifting the finger hides the gesture view again.
        assertEquals(View.GONE, gesture.getVisibility());

        // up across half the video: half the volume range louder
        rebuffer(video);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // From 2, a drag over half the height should add max / 2 steps in integer division: with a
        // maximum of 15 that gives 2 + 7 = 9.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        touch(video, MotionEvent.ACTION_DOWN, w / 2, h * 3 / 4);
        // The move runs from three quarters down to one quarter down, an upward drag.
        touch(video, MotionEvent.ACTION_MOVE, w / 2, h / 4);
        assertEquals(View.VISIBLE, volume.getVisibility());
        touch(video, MotionEvent.ACTION_UP, w / 2, h / 4);
        assertEquals(2 + max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The overlay hides itself after idling, here within 8 s.
        assertTrue(host.runUntil(() -> !controller.isShowing(), 8000));
        // Once hidden the overlay is removed from its parent, not just made invisible.
        assertNull(controller.getParent());
    }
}

/*
 * Tests the ad fragment against an HTTP server that serves from a temporary folder. Setup stores
 * an ad config with two pre-roll calls and a pause URL, each call's answer with video, click link
 * and tracking URLs, and a 2 s video per ad. show() nests the ad fragment in a player fragment,
 * with a listener that records each callback as a string. The tests compare that list and the
 * requests the server saw.
 */
package cn.ixtato.player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixtato.player.R;
import cn.ixtato.player.entity.AdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.HttpStub;
import testhost.AppHost;

/** The ad fragment, hosted as a child of a player fragment, with the ad server on the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdFragmentTest {
    /**
     * Host plus path, the form paths() yields, so it matches the first request directly.
     */
    static final String CONFIG = "adconfig.example/nettv/adp/online/adlist_android.js";

    /** The caller's player fragment, which holds the ad area. */
    public static class PlayerFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout adArea = new FrameLayout(getActivity());
            adArea.setId(1);
            return adArea;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpStub server;
    final AppHost host = new AppHost();
    final List<String> heard = new ArrayList<>();
    Activity activity;
    AdFragment ad;

    @Before
    public void serve() throws Exception {
        server = new HttpStub(folder.getRoot());
        // Only vodAdCall and vodAdPause hold URLs; the other lists are empty and liveAdPause is
        // blank.
        server.put(CONFIG, null, "{\"cbox_aphone\":{\"vodAdCall\":[{\"url\":\"http://adconfig.example/call/1?c={random}\"},"
                + "{\"url\":\"http://adconfig.example/call/2?c={random}\"}],\"vodAdAfter\":[],\"liveAdCall\":[],"
                + "\"vodAdPause\":\"http://adconfig.example/pause?c={random}\",\"liveAdPause\":\"\"}}");
        for (String n : new String[] {"1", "2"}) {
            // Ad 1 declares a 6 s duration and ad 2 an empty one; event type 1 carries the start
            // URL and -1 the end URL.
            server.put("adconfig.example/call/" + n, null, "{\"url\":\"http://video.example/ad" + n + ".mp4\",\"duration\":\"" + (n.equals("1") ? "6" : "") + "\","
                    + "\"click\":\"http://www.ixtato.cn/ad" + n + "\",\"events\":[{\"type\":1,\"url\":\"http://adconfig.example/start/" + n
                    + "\"},{\"type\":-1,\"url\":\"http://adconfig.example/end/" + n + "\"}]}");
            // Lengths are in milliseconds, so each ad plays for 2 s, well inside the 15 s wait for
            // both.
            AppHost.videoStream("http://video.example/ad" + n + ".mp4", 2000);
        }
        host.runUntil(() -> true, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    void show(int category) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerFragment player = new PlayerFragment();
        // commitNow runs the transaction at once, so the player's view, area 1 included, exists
        // before the child transaction below targets it.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
        AdInfo info = new AdInfo();
        // The category is echoed in start and error callbacks; here 500 plays the call ads, 501
        // shows the pause photo and 502 ends in the empty-address error.
        info.setCategory(category);
        ad = AdFragment.newInstance(info);
        ad.setOnAdListener(new AdFragment.OnAdListener() {
            public void onAdStartPlay(int c) {
                heard.add("start " + c);
            }

            public void onAdSectionCompletion() {
                heard.add("section");
            }

            public void onAdCompletion() {
                heard.add("done");
            }

            public void onAdError(int c, String err) {
                heard.add("error " + c + " " + err);
            }

            public void onAdPhotoClose() {
                heard.add("close");
            }

            public void onAdPhotoLoadSuccess(Bitmap bitmap) {
                heard.add("photo " + (bitmap != null));
            }
        });
        player.getChildFragmentManager().beginTransaction().add(1, ad).commitNow();
    }

    List<String> paths() {
        return server.requests().stream().map(r -> r.host + r.path).collect(Collectors.toList());
    }

    @Test
    public void preRollAdsPlayInARowWithTheirCountdownTrackingAndClick() throws Exception {
        show(500);
        View video = ad.getView().findViewById(R.id.cmv_surfaceView_ad);
        TextView countDown = ad.getView().findViewById(R.id.tv_count_down);
        assertTrue(host.runUntil(() -> heard.contains("start 500"), 5000));
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // Ad 1 lasts 6 s, and 5 or 6 remaining seconds allows for time passing before the check.
        assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("广告剩余[56]秒"));

        // A down and up at one point make a tap, which must open ad 1's click link.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("http://www.ixtato.cn/ad1", shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(host.runUntil(() -> heard.contains("done"), 15000));
        // A section callback separates the ads, and done follows the last one.
        assertEquals("[start 500, section, start 500, done]", heard.toString());
        // Tracking requests can land after done, so ad 2's end is awaited on its own.
        assertTrue(host.runUntil(() -> paths().contains("adconfig.example/end/2"), 5000));
        // each ad is asked for, started and ended in turn; the first one's end and the second one's call may cross
        List<String> paths = paths();
        assertEquals(CONFIG, paths.get(0));
        // Requests after the config are sorted before comparison, since those of the two ads can
        // interleave; the loop below checks call, start and end order within each ad.
        assertEquals("[adconfig.example/call/1, adconfig.example/call/2, adconfig.example/end/1, adconfig.example/end/2, "
                + "adconfig.example/start/1, adconfig.example/start/2]", paths.subList(1, paths.size()).stream().sorted()
                .collect(Collectors.toList()).toString());
        for (String n : new String[] {"1", "2"})
            assertTrue(paths.toString(), paths.indexOf("adconfig.example/call/" + n) < paths.indexOf("adconfig.example/start/" + n)
                    && paths.indexOf("adconfig.example/start/" + n) < paths.indexOf("adconfig.example/end/" + n));
        // Request 1 is the first call, whose {random} placeholder arrived as c=random.
        assertEquals("c=random", server.requests().get(1).query);
        // After both ads the fragment is being removed or is already gone.
        assertTrue(ad.isRemoving() || !ad.isAdded());
    }

    @Test
    public void thePausePhotoAdShowsAndClosesAndTheConfigIsCached() throws Exception {
        server.put("adconfig.example/pause", null, "{\"url\":\"http://img.example/ad.png\",\"click\":\"http://www.ixtato.cn/p\"}");
        // The image is served from the folder under its host name, copied from a drawable of the
        // app.
        new File(folder.getRoot(), "img.example").mkdirs();
        Files.copy(new File("src/main/res/drawable/player_play.png").toPath(), new File(folder.getRoot(), "img.example/ad.png").toPath());
        show(501);
        // photo true means the callback got a decoded bitmap.
        assertTrue(host.runUntil(() -> heard.contains("photo true"), 10000));
        View photo = ad.getView().findViewById(R.id.rl_photo_ad);
        assertEquals(View.VISIBLE, photo.getVisibility());
        ad.getView().findViewById(R.id.iv_photo_ad).performClick();
        assertEquals("http://www.ixtato.cn/p", shadowOf(activity).getNextStartedActivity().getDataString());
        ad.getView().findViewById(R.id.iv_ad_close).performClick();
        assertTrue(host.runUntil(() -> ad.isDetached(), 1000));
        assertEquals("[start 501, photo true, close]", heard.toString());

        // the next ad starts from the cached config while it is fetched again; a failed fetch leaves it be
        server.put(CONFIG, null, "");
        // The new pause answer has no click link, for the tap check at the end.
        server.put("adconfig.example/pause", null, "{\"url\":\"http://img.example/ad.png\"}");
        heard.clear();
        show(501);
        assertTrue(host.runUntil(() -> heard.contains("photo true"), 10000));
        // Another half second with a never-true condition lets a late callback from the empty
        // config fetch show up before the list is compared.
        host.runUntil(() -> false, 500);
        assertEquals("[start 501, photo true]", heard.toString());
        assertNotNull(ad.getView());
        ad.getView().findViewById(R.id.iv_photo_ad).performClick(); // an ad without a link opens nothing
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAdUrlEndsInTheErrorCallback() throws Exception {
        show(502);
        assertTrue(host.runUntil(() -> heard.contains("done"), 5000));
        // The error text says the ad address is empty, and done still follows it.
        assertEquals("[error 502 广告地址为空, done]", heard.toString());
    }
}

/*
 * Runs one launch end to end. HttpStub and PushStub answer the app's network calls, and AppHost
 * serves binds to AfmobiAidlService. SplashActivity's next started intent opens LiveActivity, and
 * once loading hides, the decor view is drawn into a PNG. Native graphics mode makes that drawing
 * produce real pixels, and the xlarge-land qualifier sets the screen it is drawn for.
 */
package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaldemex.cntv5_new.LiveActivity;
import com.jaldemex.cntv5_new.SplashActivity;
import com.pelvania.c2u.communication.AfmobiAidlService;
import com.pelvania.c2u.util.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.HttpStub;
import stubserver.PushStub;
import testhost.AppHost;

/**
 * The app's start, as a user opens it: the stand-in servers answer from the data folder -Ddata (default
 * stubs/data), the launcher opens the main screen, and what the screen shows is saved as target/start.png.
 * Run with: mvn test -Dtest=AppStart [-Ddata=folder]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class AppStart {
    @Test
    public void start() throws Exception {
        HttpStub http = new HttpStub(new File(System.getProperty("data", "stubs/data")));
        PushStub push = new PushStub(NetworkUtil.PUSH_HOST, 120);
        try {
            AppHost host = new AppHost();
            host.serveBinds(AfmobiAidlService.class);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(splash).getNextStartedActivity())
                    .setup().get();
            View content = live.getWindow().getDecorView();
            View loading = live.findViewById(com.ixtato.activity.R.id.load_anim_img);
            assertTrue("the guide did not load", host.runUntil(() -> loading.getVisibility() != View.VISIBLE, 20000));
            // This always times out; it lets the app run one more second so late loads and layout
            // reach the screen.
            host.runUntil(() -> false, 1000);
            Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            content.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which under Maven is the module root.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // Stopped in finally so that a failed wait does not leave the servers running.
            push.stop();
            http.stop();
        }
    }
}

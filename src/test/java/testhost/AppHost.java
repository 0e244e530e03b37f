package testhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Plays the Android host's part that Robolectric leaves to the test: it runs the services the app starts. */
public class AppHost {
    private static final long UP_TIME = 60000;
    private final Map<String, Service> services = new HashMap<>();
    private int startId;

    /** A video stream of that length whose player, once playing, reports its picture size, as a device's does. */
    public static void videoStream(String url, int lengthMs) {
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(lengthMs, 0);
        Set<MediaPlayer> sized = new HashSet<>(); // Robolectric may run the event twice
        media.scheduleEventAtOffset(10, (mp, shadow) -> {
            if (sized.add(mp)) ReflectionHelpers.<MediaPlayer.OnVideoSizeChangedListener>getField(
                    mp, "mOnVideoSizeChangedListener").onVideoSizeChanged(mp, 320, 240);
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
    }

    /** Serves the app's binds with this service, those made already and those to come. */
    public void serveBinds(Class<? extends Service> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName c = new ComponentName(app, cls);
        IBinder binder = service(c, new Intent().setComponent(c)).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(c, binder);
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(c, binder);
        }
    }

    /**
     * Runs the main looper and the started services until done holds; false after the timeout.
     * The device's clock goes on with the wall clock, from a device that has been up a while.
     */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        if (SystemClock.elapsedRealtime() < UP_TIME) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UP_TIME));
        }
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                start(app, intent);
            }
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private void start(Application app, Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            c = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        service(c, intent).onStartCommand(intent, 0, ++startId);
    }

    private Service service(ComponentName c, Intent intent) throws Exception {
        Service service = services.get(c.getClassName());
        if (service == null) {
            service = Robolectric.buildService(Class.forName(c.getClassName()).asSubclass(Service.class), intent).create().get();
            services.put(c.getClassName(), service);
        }
        return service;
    }
}

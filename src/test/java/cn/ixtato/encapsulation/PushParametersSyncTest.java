/*
 * Checks that parameter broadcasts from another uid are stored, while one tagged with this
 * process's own uid is dropped.
 */
package cn.ixtato.encapsulation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.pelvania.c2u.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushParametersSyncTest {

    @Test
    public void parametersFromAnotherAppAreTakenAndOwnAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        // myUid() + 1 makes the sender look like a different app.
        app.sendBroadcast(new Intent("com.pelvania.c2u.sync.SYNC_PARAMS").putExtra("whoamI", Process.myUid() + 1)
                .putExtra("device_id", "dev9").putExtra("device_key", "key9").putExtra("heart_beat_interval", 240));
        app.sendBroadcast(new Intent("com.pelvania.c2u.sync.SYNC_PARAMS").putExtra("whoamI", Process.myUid())
                .putExtra("device_id", "mine").putExtra("heart_beat_interval", 90));
        // Broadcasts reach their receivers on the main looper, so it is idled before the stored
        // values are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The own-uid broadcast came second, so these values show it was ignored.
        assertEquals("dev9", PreferenceUtil.getDeviceId());
        assertEquals("key9", PreferenceUtil.getDeviceKey());
        assertEquals(240, PreferenceUtil.getLastHBInterval());
    }
}

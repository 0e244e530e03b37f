/*
 * Builds the player's main activity and follows its P2P start-up: a progress dialog with the
 * connecting message must appear, the static completion flag must turn true along with success,
 * and by then the dialog is gone and the activity still running.
 */
package cn.ixtato.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import testhost.AppHost;

/** The player's start-up screen starts the P2P core (a class of its own: the core is the process's). */
@RunWith(RobolectricTestRunner.class)
public class P2PStartTest {
    final AppHost host = new AppHost();

    @Test
    public void theStartUpShowsTheCoreStatusUntilItIsReady() throws Exception {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The message is read through the shadow, as ProgressDialog offers no getter for it.
        assertEquals("正在连接P2P网络", ((ShadowProgressDialog) Shadow.extract(dialog))
                .getMessage().toString());
        assertTrue(host.runUntil(() -> MainActivity.mP2pInitComplete, 5000));
        assertTrue(MainActivity.mP2pInitSuccess);
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

}

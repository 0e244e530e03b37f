/*
 * Starts the push service the first time the screen turns on or off, then disables its own
 * component so later screen events no longer reach it. The work runs on SingleThreadService's
 * alternate thread, not on the thread that delivered the broadcast.
 */
package com.pelvania.c2u.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelvania.c2u.PushEngine;
import com.pelvania.c2u.service.PushService;
import com.pelvania.c2u.util.SingleThreadService;

/**
 * 接收屏幕开关事件的BroadcastReceiver，用于在屏幕事件时启动push service，之后禁用自身
 * 
 * 
 */
public class ScreenEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context ctx, final Intent intent) {

        Runnable r = new Runnable() {

            @Override
            public void run() {
                // For any other action the runnable does nothing, and the receiver stays enabled.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                        || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    PushService.startPushService("software updated");
                    disableScreenReceiver();
                }
            }

        };
        SingleThreadService.executeInAltThread(r);
    }

    private void disableScreenReceiver() {
        ComponentName receiver = new ComponentName(PushEngine.context, ScreenEventReceiver.class);
        PackageManager pm = PushEngine.context.getPackageManager();

        // The disabled state persists until something re-enables the component. DONT_KILL_APP
        // keeps the app's process running while the component state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}

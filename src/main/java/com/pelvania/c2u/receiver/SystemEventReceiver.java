/*
 * Restarts or stops the push service on network changes, boot completion and package replacement,
 * but only while RegistrationService.haveSubscription is true. Each event runs on
 * SingleThreadService's alternate thread, where it first stamps globalTag with System.nanoTime
 * under a fair lock. Starts go through executeStart, which schedules a delayed task; the task acts
 * only if no later event has replaced the tag. So in a burst of events only the last start request
 * runs. Every event stamps the tag, so a loss of network or an unrelated intent also cancels a
 * pending start. Losing the network stops the service at once.
 */
package com.pelvania.c2u.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvania.c2u.service.PushService;
import com.pelvania.c2u.service.RegistrationService;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.SingleThreadService;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <pre>
 * 系统事件接收器，用于：
 *     1. 在系统启动或软件更新的时候启动 push service
 *     2. 在切换网络的时候重新启动push service，网络断开时停止push service
 * </pre>
 * 
 * 
 */
public class SystemEventReceiver extends BroadcastReceiver {

    private static final String TAG = "SystemEventReceiver";

    /**
     * Holds the stamp of the latest event. 0 means no start is pending, and the delayed task sets
     * it back to 0 after running.
     */
    private static long        globalTag = 0; /**< 标志 */

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (RegistrationService.haveSubscription) {
            Runnable r = new Runnable() {

                @Override
                public void run() {

                    long localTag = 0;
                    // The lock orders this write against the delayed check in executeStart, so a
                    // task never compares against a half-updated stamp.
                    lock.lock();
                    try {
                        localTag = System.nanoTime();
                        globalTag = localTag;
                    } finally {
                        lock.unlock();
                    }

                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        try {
                            NetworkInfo currentNetworkInfo = (NetworkInfo) intent
                                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO); // 当前网络信息
                            boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);// 是否自动切换（多网络）
                            boolean isNoConnectivity = intent.getBooleanExtra(
                                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false); // 是否没有连接
                            String extraInfo = intent.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO); // APN名称，该值可能为空
                            String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON); // 当前网络断开原因，可能为null
                            NetworkInfo otherNetworkInfo = (NetworkInfo) intent
                                    .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);// 另外一条网络连接信息，该值可能为空

                            // After logging, events that carry a second network or report an MMS
                            // mobile network are ignored. Otherwise the connected state comes from
                            // the current NetworkInfo, or, when that is null, from the negation of
                            // EXTRA_NO_CONNECTIVITY. For example, a null NetworkInfo with
                            // noConnectivity false schedules a restart, while a NetworkInfo that
                            // is not connected stops the service.
                            LogUtil.i(TAG, "new network event, cur net:" + currentNetworkInfo + ", is failover:"
                                    + isFailover + ", is no conn:" + isNoConnectivity + ", extra info:" + extraInfo
                                    + ", reason:" + reason + ", other net:" + otherNetworkInfo);

                            // 有其他网络或当前为彩信网络时不处理
                            if (otherNetworkInfo != null || (currentNetworkInfo != null && currentNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS)) {
                                // do nothing
                            } else if (currentNetworkInfo != null ? currentNetworkInfo.isConnected() : !isNoConnectivity) {
                                // start realtime service
                                executeStart(localTag, true, "new data network");
                            } else {
                                // stop realtime service
                                PushService.stopPushService("data network lost");
                            }
                        } catch (SecurityException se) {
                            // The event is dropped after logging. Its stamp is already stored, so
                            // it still cancels any pending start.
                            LogUtil.d(TAG, "", se);
                        }
                    } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                        // Boot completion and package replacement both take the same delayed
                        // restart path as a new network.
                        executeStart(localTag, true, "system bootup");
                    } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                        executeStart(localTag, true, "software updated");
                    } else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(intent.getAction())) {
                        // TODO 目前还没有什么需要处理的
                        LogUtil.d(TAG, "data cleared");
                    } else {
                        LogUtil.d(TAG, "unexpected intent:" + intent.getAction());
                    }
                }
            };
            SingleThreadService.executeInAltThread(r);
        }
    }

    /**
     * The lock is static because the system may create a new receiver instance for each broadcast.
     * Fair ordering grants it to waiting threads in arrival order.
     */
    private static final Lock lock = new ReentrantLock(true);

    /**
     * Every call in this class passes true, so only the restart branch is reached from here.
     */
    private void executeStart(final long localTag, final boolean needRestart, final String cause) {
        Runnable delayTask = new Runnable() {

            @Override
            public void run() {
                lock.lock();
                try {
                    // A newer event has overwritten the stamp. Example: event A stamps 100 and
                    // event B stamps 200; A's task later sees 200 ≠ 100 and returns, and B's task
                    // matches and restarts the service.
                    if (globalTag != localTag)
                        return;
                    if (globalTag == localTag) {
                        if (needRestart) {
                            PushService.restartPushService(cause);
                        } else {
                            PushService.resumePushService(cause);
                        }
                        // Resetting the tag to 0 means no leftover task can match it again.
                        globalTag = 0;
                    }
                } finally {
                    lock.unlock();
                }
            }
        };
        // Each event gets its own delayed task. Tasks from superseded events still run but exit at
        // the tag check.
        SingleThreadService.schedule(delayTask, 7000);
    }
}

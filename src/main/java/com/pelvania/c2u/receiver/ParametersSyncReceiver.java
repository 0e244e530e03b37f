/*
 * Keeps push settings consistent across the applications that share this push library, using one
 * broadcast. sendParameters gathers the app maps, the message statuses from the database, the
 * server address, device id and key, last version and heartbeat interval into a bundle, and sends
 * it under a permission. onReceive in other apps saves the maps and statuses whenever they are
 * present, and saves each scalar only when it is non-empty or non-zero and differs from the stored
 * value. The sender's uid travels in "whoamI", so a receiver running under the same uid ignores
 * its own broadcast.
 */
package com.pelvania.c2u.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.pelvania.c2u.PushEngine;
import com.pelvania.c2u.util.DBAdapter;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.PreferenceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 单一进程下的各application下的PushManager同步信息的收件箱
 * 
 * 
 */
public class ParametersSyncReceiver extends BroadcastReceiver {

    private static final String TAG = "ParametersSyncReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A uid equal to this process's uid means the broadcast came from this app, so it goes to
        // the else branch and is only logged.
        if (bundle.getInt("whoamI") != Process.myUid()) {
        	Log.d("xr", "ParametersSyncReceiver.onReceive()");
            // 判断收到参数是否为空，且值不相同，不相同的话赋予新值
            String serverIp = bundle.getString("server_ip");
            String device_id = bundle.getString("device_id");
            String device_key = bundle.getString("device_key");
            String last_version = bundle.getString("last_version");
            // getInt returns 0 when the key is absent, and the check below treats 0 as "not sent".
            int heart_beat_interval = bundle.getInt("heart_beat_interval");

            Serializable REG_APPS = bundle.getSerializable("registered_apps");
            if (REG_APPS != null) {
                // The map is handed to saveRegisteredAppMap as a whole, with no comparison to
                // stored data, unlike the scalar values below.
                PreferenceUtil.saveRegisteredAppMap((HashMap<String, String>) REG_APPS);
            }

            Serializable SUB_APPS = bundle.getSerializable("subscribed_apps");
            if (SUB_APPS != null) {
                PreferenceUtil.saveSubscribedAppMap((HashMap<String, String>) SUB_APPS);
            }

            Serializable MSG_STATUSES = bundle.getSerializable("message_status");
            if (MSG_STATUSES != null) {
                // The DBAdapter singleton is opened just for this save and closed right after it,
                // as in sendParameters.
                DBAdapter db = DBAdapter.getInstance();
                db.open();
                // 更新消息的下载状态
                db.saveAllMsg((HashMap<String, String>) MSG_STATUSES);
                db.close();
            }

            // The comparison skips rewriting a preference that already holds the same value.
            if (isNotNullOrEmpty(serverIp)) {
                if (!serverIp.equals(PreferenceUtil.getServerIP())) {
                    PreferenceUtil.saveServerIP(serverIp);
                }
            }
            if (isNotNullOrEmpty(device_id)) {
                if (!device_id.equals(PreferenceUtil.getDeviceId())) {
                    PreferenceUtil.setDeviceId(device_id);
                }
            }

            if (isNotNullOrEmpty(device_key)) {
                // This comparison ignores case, as does the last_version one. A key that differs
                // only in letter case is therefore not saved.
                if (!device_key.equalsIgnoreCase(PreferenceUtil.getDeviceKey())) {
                    PreferenceUtil.setDeviceKey(device_key);
                }
            }

            // Zero counts as missing, so a heartbeat interval of 0 can never be spread this way.
            if (heart_beat_interval != 0) {
                if (PreferenceUtil.getLastHBInterval() != heart_beat_interval) {
                    PreferenceUtil.setLastHBInterval(heart_beat_interval);
                }
            }

            if (isNotNullOrEmpty(last_version)) {
                if (!last_version.equalsIgnoreCase(PreferenceUtil.getLastVersion())) {
                    PreferenceUtil.setLastVersion(last_version);
                }
            }
        } else {
            LogUtil.d(TAG, "The sender is mySelf Igno!");
        }
    }

    public boolean isNotNullOrEmpty(String str) {
        // Comparing with "" is the same as an emptiness test. Null and "" both return false, and a
        // string of spaces returns true.
        return (str != null && !"".equalsIgnoreCase(str));
    }

    /**
     * push参数发送参数广播
     * 
     */
    public static void sendParameters() {
        // Only receivers registered for this action, and holding the permission passed to
        // sendBroadcast below, get the parameters.
        Intent intent = new Intent("com.pelvania.c2u.sync.SYNC_PARAMS");
        Bundle bundle = new Bundle();
        // The sender's uid lets onReceive in this same app skip the echo.
        bundle.putInt("whoamI", Process.myUid());
        bundle.putSerializable("registered_apps", (Serializable) PreferenceUtil.loadRegisteredApps());
        bundle.putSerializable("subscribed_apps", (Serializable) PreferenceUtil.loadSubscribedApps());

        // 从数据库中获取消息状态
        DBAdapter db = DBAdapter.getInstance();
        db.open();
        // clearMsg runs before the read, so the statuses sent are those still in the database
        // after it.
        db.clearMsg();
        Map<String, String> statuscodes = db.getAllMsg();
        // The bundle gets the result of a second getAllMsg call. statuscodes is used only in the
        // log line.
        bundle.putSerializable("message_status", db.getAllMsg());
        LogUtil.d(TAG, "Sync msg status!" + statuscodes.toString());
        db.close();

        bundle.putString("server_ip", PreferenceUtil.getServerIP());
        bundle.putString("device_id", PreferenceUtil.getDeviceId());
        bundle.putString("device_key", PreferenceUtil.getDeviceKey());
        bundle.putString("last_version", PreferenceUtil.getLastVersion());
        // Receivers ignore this value when it is 0.
        bundle.putInt("heart_beat_interval", PreferenceUtil.getLastHBInterval());
        intent.putExtras(bundle);
        // PushEngine.context must already be set, because this static method has no Context of its
        // own.
        PushEngine.context.sendBroadcast(intent, "com.pelvania.c2u.permission.C2D_MESSAGE");
    }
}

/*
 * Reads and writes small settings in one private SharedPreferences file named "global": heartbeat
 * interval, device id and key, server IP, last version, and three maps stored as JSON text. Each
 * method first checks PushEngine.context. When it is null, getters return a default (187, null,
 * the static server IP, "1" or an empty map) and setters do nothing; all but the heartbeat pair
 * log an error first. Writes use commit, so they are saved before the method returns. NetworkUtil
 * uses the server IP pair as a fallback cache for lookups.
 */
package com.pelvania.c2u.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelvania.c2u.PushEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtil
{
    final static String TAG = "PreferenceUtil";

    /**
     * Keys inside the "global" preferences; the three app-map keys hold JSON object text.
     */
    public final static String DEVICE_ID = "device_id";

    public final static String DEVICE_KEY = "device_key";

    public final static String LAST_VERSION = "last_version";

    public final static String MESSAGE_STATUS = "message_status";

    public final static String REGISTERED_APPS = "registered_apps";

    public final static String UNBIND_APPS = "unbind_apps";

    public final static String SUBSCRIBED_APPS = "subscribed_apps";

    private final static String DEFAULT_VERSION = "1";

    private final static String GLOBAL_PREFERENCES = "global";

    public static final String HB_INTERVAL = "heart_beat_interval";

    public static final String SERVER_IP = "server_ip";

    public static int getLastHBInterval()
    {
        SharedPreferences pre;
        if (PushEngine.context != null)
        {
            pre = PushEngine.context
                    .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
            // 187 is returned both when nothing is stored and when context is null, so callers
            // always get a number.
            return pre.getInt(HB_INTERVAL, 187);
        }
        return 187;
    }

    public static void setLastHBInterval(int value)
    {
        SharedPreferences pre;
        if (PushEngine.context != null)
        {
            pre = PushEngine.context
                    .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
            // commit writes synchronously; its success flag is ignored here and in the other
            // setters.
            pre.edit().putInt(HB_INTERVAL, value).commit();
        }
    }

    public static String getDeviceId()
    {
        SharedPreferences pre;
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.getDeviceId() PushEngine.context == null");
            return null;
        }

        pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
        // null until a device id has been stored.
        String devId = pre.getString(DEVICE_ID, null);
        return devId;
    }

    public static void setDeviceId(String devId)
    {
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.setDeviceId() PushEngine.context == null");
            return;
        }

        SharedPreferences pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);

        pre.edit().putString(DEVICE_ID, devId).commit();
    }

    public static String getDeviceKey()
    {

        SharedPreferences pre;
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.getDeviceKey() PushEngine.context == null");
            return null;
        }

        pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
        // null until a device key has been stored.
        String key = pre.getString(DEVICE_KEY, null);
        return key;
    }

    public static void setDeviceKey(String devKey)
    {
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.setDeviceKey() PushEngine.context == null");
            return;
        }

        SharedPreferences pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);

        pre.edit().putString(DEVICE_KEY, devKey).commit();

    }
    
    public static String getServerIP() {

        SharedPreferences pre;
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.getServerIP() PushEngine.context == null");
            return NetworkUtil.STATIC_SERVER_IP;
        }

        pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to STATIC_SERVER_IP, so the lookup fallback has an address even before any
        // lookup succeeds.
        String ip = pre.getString(SERVER_IP, NetworkUtil.STATIC_SERVER_IP);
        return ip;
    }

    public static void saveServerIP(String ip) {
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.saveServerIP() PushEngine.context == null");
            return;
        }

        SharedPreferences pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);

        pre.edit().putString(SERVER_IP, ip).commit();
    
    }

    public static String getLastVersion()
    {
        SharedPreferences pre;
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.getLastVersion() PushEngine.context == null");
            return DEFAULT_VERSION;
        }

        pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
        // Stored as a string; "1" when unset.
        String key = pre.getString(LAST_VERSION, DEFAULT_VERSION);
        return key;
    }

    public static void setLastVersion(String version)
    {
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil() PushEngine.context == null");
            return;
        }

        SharedPreferences pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);

        pre.edit().putString(LAST_VERSION, version).commit();
    }

    public static void saveRegisteredAppMap(Map<String, String> map)
    {
        // Replaces the whole stored map; nothing is merged with what was saved before.
        saveMap(REGISTERED_APPS, map);
    }

    public static void saveUnBindAppMap(Map<String, String> map)
    {
        saveMap(UNBIND_APPS, map);
    }

    public static Map<String, String> loadUnbindApps()
    {
        // Each load builds a new map, so changes to it persist only after the matching save call.
        return loadMap(UNBIND_APPS);
    }

    public static void saveSubscribedAppMap(Map<String, String> map)
    {
        saveMap(SUBSCRIBED_APPS, map);
    }

    public static Map<String, String> loadRegisteredApps()
    {
        return loadMap(REGISTERED_APPS);
    }

    public static Map<String, String> loadSubscribedApps()
    {
        return loadMap(SUBSCRIBED_APPS);
    }

    private static void saveMap(String key, Map<String, String> map)
    {
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.saveMap() PushEngine.context == null");
            return;
        }

        // Serializes the map to JSON object text, e.g. a -> x becomes {"a":"x"}.
        JSONObject json = new JSONObject(map);
        String savedMap = json.toString();
        // With DEBUG on, the full JSON is logged.
        LogUtil.d(TAG, "saved " + key + ":" + savedMap);
        SharedPreferences pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
        pre.edit().putString(key, savedMap).commit();
    }

    private static Map<String, String> loadMap(String key)
    {

        Map<String, String> map;
        if (PushEngine.context == null) {
            Log.e("xr", "PreferenceUtil.loadMap() PushEngine.context == null");
            // A fresh empty map rather than null, so callers can iterate without a null check.
            return new HashMap<String, String>(8);
        }

        SharedPreferences pre = PushEngine.context
                .getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key reads as "{}", which parses to an empty map.
        String savedString = pre.getString(key, "{}");
        map = new HashMap<String, String>(8);
        try
        {
            JSONObject json = new JSONObject(savedString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext())
            {
                String app = keys.next();
                // getString turns non-string JSON values into their text, so every value comes
                // back as a String.
                String target = json.getString(app);
                map.put(app, target);

            }
        }
        catch (JSONException e)
        {
            // Malformed text throws in the JSONObject constructor before any entry is read, so the
            // map comes back empty after the trace is printed.
            e.printStackTrace();
        }
        LogUtil.d(TAG, "load " + key + " as " + map);
        return map;
    }

}

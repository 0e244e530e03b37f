/*
 * Tracks which client apps have asked for push delivery and relays results and messages back to
 * them as broadcasts. A register intent reaches onHandleIntent, which records the app in
 * registeredAppMap as "clientId:targetPackage". Once the device is authenticated, it asks
 * SubscriptionService to bind every registered app. moveToSubscribedApp later moves an entry into
 * subscribedAppMap, keyed with the server's client id. The maps, device id, device key and flags
 * are public static state, loaded from preferences when the class loads and shared with
 * SubscriptionService; map changes are written back through PreferenceUtil.
 */
package com.pelvania.c2u.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelvania.c2u.PushEngine;
import com.pelvania.c2u.util.CommonUtils;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.PreferenceUtil;

import java.util.Map;

/**
 * Registration service for third-party applications. 
 */
public class RegistrationService extends IntentService {
    
    public static String devId;
    private static final String TAG = "RegistrationService";
    public static String devKey;
    public static boolean isAuthed;

    /**
     * Keyed by appId; each value is "clientId:targetPackage", with the literal "null" standing in
     * for a missing client id (see getMapValue).
     */
    public static Map<String, String> registeredAppMap;

    /**
     * Keyed by appId; each value is "serverClientId:targetPackage", filled by moveToSubscribedApp.
     */
    public static Map<String, String> subscribedAppMap;
    
    /**
     * True while either map holds an entry; set here on load and in addRegisteredApp, and cleared
     * in unregisterApp once both maps are empty.
     */
    public static boolean haveSubscription;

    static {
    	Log.d("xr", "RegistrationService static init");
        isAuthed = false;
        // Runs once when the class loads, so the ids and maps reflect persisted preferences before
        // any handler or static helper uses them.
        devId = PreferenceUtil.getDeviceId();
        devKey = PreferenceUtil.getDeviceKey();
        registeredAppMap = PreferenceUtil.loadRegisteredApps();
        subscribedAppMap = PreferenceUtil.loadSubscribedApps();

        // Left false when both stored maps are empty.
        if (subscribedAppMap.size() > 0 || registeredAppMap.size() > 0) {
            haveSubscription = true;
        }
    }
    
    public RegistrationService() {
        // IntentService queues intents and handles them one at a time on a worker thread; the name
        // passed here only labels that thread.
        super(null);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        LogUtil.i(TAG, "receive intent: " + intent);
        // While the push service is stopped by hand, requests are dropped and the caller gets no
        // reply broadcast.
        if(PushService.globalStopPushService){
        	LogUtil.w(TAG, "afmobi pushService already manual closure, After the start pushService registration.");
        	return;
        }
        
        String appId =  intent.getStringExtra("appId");
        String clientId =  intent.getStringExtra("clientId");
        // The caller's PendingIntent is used only to learn its package, which becomes the target
        // of every later broadcast to that app.
        PendingIntent pendingIntent = (PendingIntent)intent.getParcelableExtra("app");
        if ("com.pelvania.c2u.intent.REGISTER".equals(intent.getAction())) {
  	
        	LogUtil.i(TAG, "register app:" + CommonUtils.hide(appId) + ", client id:" + CommonUtils.hide(clientId)
                    + ", intent target package: " + pendingIntent.getTargetPackage());
            handleRegRequest(appId, clientId, pendingIntent.getTargetPackage());
            // register need start PushService.
            PushService.startPushService("register app");
        } else if ("com.pelvania.c2u.intent.UNREGISTER".equals(intent.getAction())) {
        	LogUtil.i(TAG, "unregister " + CommonUtils.hide(appId) + ", client id:" + CommonUtils.hide(clientId)
                    + ", intent target package: " + pendingIntent.getTargetPackage());
        	// An unregister without a client id falls back to the text before the first ':' of the
        	// subscribed entry, e.g. "abc:com.example.app" gives "abc"; it stays null when the app
        	// has no subscribed entry.
        	if(clientId == null){
        		Map<String, String> subscribedAppMap = PreferenceUtil.loadSubscribedApps();
        		String clientId_server_str = subscribedAppMap.get(appId);
        		if (clientId_server_str != null && clientId_server_str.contains(":")) {
        	        clientId = clientId_server_str.split(":")[0];
        	    }
        	}
        	
            handleUnregRequest(appId, clientId, pendingIntent.getTargetPackage());
        }
    }

    private void handleRegRequest(String appId, String clientId, String target) {
    	// Reloaded from preferences so the check below sees the currently stored id.
    	devId =PreferenceUtil.getDeviceId();
        // An app already subscribed with this client id is answered at once; a null clientId or
        // device id always takes the else branch, so the app is recorded again.
        if (devId != null && clientId != null && getSubscribedApp(appId, clientId) != null) {
        	LogUtil.i(TAG, CommonUtils.hide(clientId) + "@" + CommonUtils.hide(appId) + " already registered");
            notifyRegistrationResult(target, clientId, false, null);
        } else {
        	LogUtil.i(TAG, "[Wzz]" + CommonUtils.hide(clientId) + "@" + CommonUtils.hide(appId) + " no registered");
            addRegisteredApp(appId, clientId, target);
            // Without authentication the entry just waits in registeredAppMap until subscribeAll
            // runs.
            if (isAuthed) {
            	SubscriptionService.subscribeAll();
            }
        }
    }
    
    /**
     * Looks the app up in freshly loaded preferences rather than the in-memory maps. If neither
     * knows the app, it replies at once with an "unregistered" broadcast; otherwise the unbind is
     * handed to SubscriptionService, and no reply is sent here.
     */
    private void handleUnregRequest(String appId, String clientId, String target) {
    	String clientId_registed_str = PreferenceUtil.loadSubscribedApps().get(appId);
    	String clientId_server_str =  PreferenceUtil.loadRegisteredApps().get(appId);
    	if(clientId_registed_str == null && clientId_server_str == null){
    		LogUtil.d(TAG, "Target:" + target + "[" + appId + "]is already unbinded!");
    		notifyRegistrationResult(target, null, true, null);
    	}else{
    		SubscriptionService.unsubscribeApp(appId, clientId);
    	}
    }

    /**
     * Sends a registration broadcast to each subscribed app; getSubscribedApp with a null client
     * id returns the part after the first ':', so the stored client id is not checked.
     */
    public static void notifyRegistrationResultToAll( String clientId) {
        for (Map.Entry<String, String> t : subscribedAppMap.entrySet()) {
            if (t.getValue() != null) {
                notifyRegistrationResult(getSubscribedApp(t.getKey(), null), clientId, false, null);
            }
        }
    }

    /**
     * The action is "<target>.REGISTRATION" with category target, sent as an ordered broadcast
     * only to receivers holding the C2D_MESSAGE permission. "error" is added only when non-null,
     * and "unregistered"="1" only on unbind. Any exception is printed and swallowed, so callers
     * see no failure.
     */
    public static void notifyRegistrationResult(String target, String clientId, boolean isunbinded, String error) {
        try {
        	LogUtil.i(TAG, "register result: target:[" + target + "],Error code:{"+error+"}");
        	Intent intent = new Intent(target + ".REGISTRATION");
        	intent.addCategory(target);
        	if(error!=null) intent.putExtra("error", error);
        	if(isunbinded) intent.putExtra("unregistered", "1");
        	PushEngine.context.sendOrderedBroadcast(intent, "com.pelvania.c2u.permission.C2D_MESSAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only apps whose subscribed entry matches clientId get the message; unknown apps are logged
     * and skipped. The broadcast uses action "<target>.MESSAGE" and category target, with msgId
     * and appId extras, and exceptions are logged, not rethrown.
     */
    public static void notifyAppMessage(String msgUUID, String appId, String clientId, byte[] msg) {
        try {
            LogUtil.i(TAG, "notify client@app:" + CommonUtils.hide(clientId) + "@" + CommonUtils.hide(appId) + ", msg:"
                    + CommonUtils.hide(new String(msg)));
            // only send back server message to registered app.
            String target = getSubscribedApp(appId, clientId);
            if (target == null) {
            	LogUtil.w(TAG, "app not registered:" + appId);
                return; // not subscribed
            }
            
            Intent intent = new Intent(target + ".MESSAGE");
            intent.addCategory(target);
            intent.putExtra("msgId", msgUUID);
            intent.putExtra("appId", appId);
            LogUtil.i(TAG, "action="+target + ".MESSAGE");
    	    LogUtil.i(TAG, "Intent msg:"+ new String(msg));
            PushEngine.context.sendOrderedBroadcast(intent, "com.pelvania.c2u.permission.C2D_MESSAGE");
        } catch (Exception e) {
        	LogUtil.e(TAG, "error " + e.toString());
        }

    }

    /**
     * Used once the server confirms a bind. For example, registered "null:com.example.app" with
     * server id "s1" becomes subscribed "s1:com.example.app", and both maps are saved. Nothing
     * changes when clientId does not match the registered entry.
     */
    public static void moveToSubscribedApp(String appId, String clientId, String serverClientId) {
        String target = getRegisteredApp(appId, clientId);
        if (target != null) {
            registeredAppMap.remove(appId);
            subscribedAppMap.put(appId, serverClientId + ":" + target);
            PreferenceUtil.saveRegisteredAppMap(registeredAppMap);
            PreferenceUtil.saveSubscribedAppMap(subscribedAppMap);
        }
    }
    
    
    /**
     * Returns the text before the first ':' of the subscribed entry, or null when that part is
     * empty, e.g. ":com.example.app".
     */
    public static String getClientId(String appId) {
    	String clientId_server_str = subscribedAppMap.get(appId);
    	String clientId = clientId_server_str.split(":")[0];
        return clientId.length()> 0 ? clientId : null;
    }
    
    
    
    /**
     * Removes appId from both maps, saves only a map that actually held it, and clears
     * haveSubscription once both are empty.
     */
    public static void unregisterApp(String appId, String clientId) {
        String target = subscribedAppMap.remove(appId);
        if (target != null) {
            PreferenceUtil.saveSubscribedAppMap(subscribedAppMap);
        }
        target = registeredAppMap.remove(appId);
        if (target != null) {
            PreferenceUtil.saveRegisteredAppMap(registeredAppMap);
        }
        if (subscribedAppMap.size() == 0 && registeredAppMap.size() == 0) {
            haveSubscription = false;
        }
    }

    /**
     * Matches by prefix, comparing a null or empty clientId as "null", the form getMapValue
     * stores. For example, stored "null:com.example.app" with clientId null gives
     * "com.example.app"; a value without ':' or without the prefix gives null.
     */
    public static String getRegisteredApp(String appId, String clientId) {
        String clientId_server_str = registeredAppMap.get(appId);
        String target = null;
        if (clientId_server_str != null) {
        	if(clientId_server_str.contains(":")){
        		String value = "";
        		if(clientId == null || "".equals(clientId)){
        			value = "null";
        		}else{
        			value = clientId;
        		}
        		
        		if(clientId_server_str.startsWith(value)){
        			target = clientId_server_str.substring(value.length()+1);
        		}
        	}
        }
        return target;
    }
    /**
     * Unlike getRegisteredApp, a null or empty clientId matches any entry and returns everything
     * after the first ':'. A given clientId must prefix the stored value; the text after it and
     * one separator character is returned.
     */
    public static String getSubscribedApp(String appId, String clientId) {
    	String clientId_server_str = subscribedAppMap.get(appId);
    	String target = null;
        if (clientId_server_str != null){
        	if(clientId_server_str.contains(":")){
        		if(clientId == null || clientId.length() == 0){
        			target = clientId_server_str.substring(clientId_server_str.indexOf(":")+1);
        		}else{
        			if(clientId_server_str.startsWith(clientId)){
                		target = clientId_server_str.substring(clientId.length()+1);
                	}
        		}
        	}
        }
        return target;
    }
    
    /**
     * Builds the registeredAppMap value; clientId "" and target "com.example.app" give
     * "null:com.example.app".
     */
    private static String getMapValue(String clientId,String target){
    	String value = "";
    	if(clientId == null || "".equals(clientId)){
    		value = "null";
    	}else{
    		value = clientId;
    	}
    	return value + ":" + target;
    }

    /**
     * Persists the key only when it is non-null and differs from the in-memory one, but the field
     * is always overwritten, even with null.
     */
    public static void setDevKey(String deviceKey) {
        if (deviceKey != null && !deviceKey.equals(devKey)) {
            PreferenceUtil.setDeviceKey(deviceKey);
        }
        devKey = deviceKey;
    }

    /**
     * Writes to preferences when nothing is stored yet or the new id differs from the in-memory
     * devId; a null id clears only the field.
     */
    public static void setDevId(String deviceId) {
        if (deviceId != null) {
            String oid = PreferenceUtil.getDeviceId();
            if (TextUtils.isEmpty(oid)||!deviceId.equals(devId)
                    ) {
                PreferenceUtil.setDeviceId(deviceId);
            }
        }
        devId =  deviceId;
    }

 
    /**
     * Overwrites any existing entry for appId, so a repeated register replaces the earlier client
     * id and target.
     */
    private void addRegisteredApp(String appId, String clientId, String target) {
        registeredAppMap.put(appId, getMapValue(clientId, target));
        haveSubscription = true;
        PreferenceUtil.saveRegisteredAppMap(registeredAppMap);
        
    }
    
  	
    /**
     * A plain broadcast with no permission, carrying the push on/off state in "state".
     */
    public static void sendPushStateBroadcast(Boolean _state) {
    	Intent intent = new Intent( "com.pelvania.c2u.intent.PUSH_STATE");
        intent.putExtra("state", _state);
        PushEngine.context.sendBroadcast(intent);
    }
	
}

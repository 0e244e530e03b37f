/*
 * Turns subscribe and unsubscribe requests into bind and unbind messages sent through
 * HandleMessage. The static helpers subscribeApp, subscribeAll and unsubscribeApp build explicit
 * intents that start this service, and handleIntent reads them back on the worker thread.
 * Unsubscribe requests are first recorded in unBindApps and saved to preferences. Results are not
 * delivered here.
 */
package com.pelvania.c2u.service;

import android.app.IntentService;
import android.content.Intent;

import com.pelvania.c2u.PushEngine;
import com.pelvania.c2u.push.HandleMessage;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.PreferenceUtil;

import java.util.Map;

/**
 * Subscription service for third-party applications.Handle subscribe or unsubscribe a channel.
 * 
 */
public class SubscriptionService extends IntentService {
	
	private final String TAG = "SubscriptionService";
	private HandleMessage handleMessage;
	/**
	 * Loaded when the class loads; maps appId to the client id of a requested unbind and is saved
	 * on every unsubscribe.
	 */
	public static Map<String,String> unBindApps = PreferenceUtil.loadUnbindApps();
	public SubscriptionService() {
		super(null);
		handleMessage = new HandleMessage();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
        handleIntent(intent);
	}
	
	  public void handleIntent(Intent intent) {
		  String appId = intent.getStringExtra("appId");
		  String clientId = intent.getStringExtra("clientId");
		  // Refreshes the shared device id from preferences so the check below sees the stored
		  // value.
		  RegistrationService.devId = PreferenceUtil.getDeviceId();
		  //appId is required, otherwise ignored
		  if (appId == null) {
			  return;
		  } else {
			  if ("com.pelvania.c2u.intent.SUBSCRIBE".equals(intent.getAction())) {
				  // Without both a device id and key, the subscribe request is dropped and has to
				  // be sent again, for example through subscribeAll.
				  if (RegistrationService.devId == null || RegistrationService.devKey == null) {
					  // device not registered yet, nothing to send
				  } else { 
					  handleMessage.handleServiceBind(appId, clientId);
					  LogUtil.d(TAG, "service bind is send {appId[" + appId + "]clientId["+ clientId +"]}, wait server return clientID");
				  }
		          return;
			  } else if ("com.pelvania.c2u.intent.UNSUBSCRIBE".equals(intent.getAction())) {
				  // A repeated unsubscribe for the same appId overwrites the stored client id.
				  unBindApps.put(appId, clientId);
				  LogUtil.d(TAG, "[afmobi]unBindAppsMap<String,String> = " + unBindApps.toString()); 
                  PreferenceUtil.saveUnBindAppMap(unBindApps);
                  handleMessage.handleServiceUnbind(appId, clientId);
                  LogUtil.d(TAG, "service unbind is send {appId[" + appId + "]clientId["+ clientId +"]}, wait server return reslut");
                  return;
			  }
		}
	}
	  
	public static void unsubscribeApp(String appId, String clientId) {
	    Intent intent = new Intent();
	    intent.setClass(PushEngine.context, SubscriptionService.class);
	    intent.setAction("com.pelvania.c2u.intent.UNSUBSCRIBE");
	    intent.putExtra("appId", appId);
	    intent.putExtra("clientId", clientId);
	    PushEngine.context.startService(intent);
	}
	  
	 
    public static void subscribeApp(String appId, String clientId) {
        Intent intent = new Intent();
        intent.setClass(PushEngine.context, SubscriptionService.class);
        intent.setAction("com.pelvania.c2u.intent.SUBSCRIBE");
        intent.putExtra("appId", appId);
        // The literal "null" that getMapValue stores for a missing client id is left out, so
        // handleIntent then reads a null clientId.
        if(clientId != null && !"null".equals(clientId)){
            intent.putExtra("clientId", clientId);
        }
        PushEngine.context.startService(intent);
    }
    
    /**
     * Uses the text before the first ':' of each registered value, so "null:com.example.app"
     * starts a SUBSCRIBE with no clientId extra.
     */
    public static void subscribeAll() {
        for (Map.Entry<String, String> entry : RegistrationService.registeredAppMap.entrySet()) {
            String appId = entry.getKey();
            String client = entry.getValue();
            subscribeApp(appId,client.split(":")[0]);
        }
    }
    

}

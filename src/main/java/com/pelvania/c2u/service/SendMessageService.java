/*
 * Forwards outgoing-message requests from client apps to HandleMessage. Only SEND_MSG intents with
 * a non-empty "sendmsg" payload and both appId and clientId set reach handleSendMessage; every
 * other intent is dropped without any reply to the sender.
 */
package com.pelvania.c2u.service;

import android.app.IntentService;
import android.content.Intent;

import com.pelvania.c2u.push.HandleMessage;

public class SendMessageService extends IntentService {
	 private HandleMessage handleMessage;
    public SendMessageService(){
    	 super(null);
    	 handleMessage = new HandleMessage();
    }
    
	@Override
	protected void onHandleIntent(Intent intent) {
        handleIntent(intent);
	}
	
	  public void handleIntent(Intent intent) {

		  String action = intent.getAction();
			if ("com.pelvania.c2u.intent.SEND_MSG".equals(action)) {
	            byte[] msg = intent.getByteArrayExtra("sendmsg");
	            String clientId = intent.getStringExtra("clientId");
	            String appid = intent.getStringExtra("appId");
	            if (msg != null && msg.length != 0) {
		            if (appid != null && clientId != null) {
			          handleMessage.handleSendMessage(appid, clientId, msg);	
		            }
		        }
			}
		}
}

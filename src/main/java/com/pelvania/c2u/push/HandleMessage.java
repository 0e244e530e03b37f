/*
 * Builds the client's outgoing protobuf requests for a push connection (device registration,
 * authentication, service bind and unbind, app messages, heartbeats) and matches the server's
 * replies back to them. Every request except the heartbeats goes through sendMsgByTunnel, which
 * records it in msgMap under its numeric label; readMessage looks up the reply's label there to
 * decide how to read it, then drops the entry. On connect, sendHeartbeatInit is followed by
 * DEVICE_REGISTER when no device id is stored, or by AUTH when one is. A CREDENTIAL reply stores
 * the new id and key and triggers AUTH, and AUTH success sets RegistrationService.isAuthed, which
 * bind and unbind requests need before they are sent. Pending requests and the label counter are
 * static, so all instances share them.
 */
package com.pelvania.c2u.push;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.pelvania.c2u.PushEngine;
import com.pelvania.c2u.bean.MessageBean;
import com.pelvania.c2u.bean.MessageRouting;
import com.pelvania.c2u.bean.MessageRouting.Credential;
import com.pelvania.c2u.bean.MessageRouting.DeviceRegister;
import com.pelvania.c2u.bean.MessageRouting.Heartbeat;
import com.pelvania.c2u.bean.MessageRouting.HeartbeatInit;
import com.pelvania.c2u.bean.MessageRouting.HeartbeatInit.HeartbeatException;
import com.pelvania.c2u.bean.MessageRouting.Message;
import com.pelvania.c2u.bean.MessageRouting.MessageCMD;
import com.pelvania.c2u.bean.MessageRouting.Response;
import com.pelvania.c2u.bean.MessageRouting.ServiceBind;
import com.pelvania.c2u.exception.HudeeException;
import com.pelvania.c2u.net.Tunnel;
import com.pelvania.c2u.receiver.ParametersSyncReceiver;
import com.pelvania.c2u.service.PushService;
import com.pelvania.c2u.service.RegistrationService;
import com.pelvania.c2u.service.SubscriptionService;
import com.pelvania.c2u.util.CommonUtils;
import com.pelvania.c2u.util.DBAdapter;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.PreferenceUtil;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HandleMessage {

	private static final String TAG = "HandleMessage";
	
	static PushManager pushManager = new PushManager();
	/**
	 * Shared tunnel from Tunnel.getInstance; every send in this class writes to it.
	 */
	private Tunnel tunnel = Tunnel.getInstance();
	/**
	 * Label for the next tracked request, post-incremented at each use; starting at 5 keeps
	 * tracked labels clear of the fixed labels 0 (HB_INIT) and 1 (heartbeat) used by untracked
	 * heartbeat frames.
	 */
	public static int globalMsgId = 5;
	/**
	 * Maps a label string to a message uuid; readMessage consults it only for replies with no
	 * entry in msgMap and removes the pair once the database confirms the ack.
	 */
	public static ConcurrentHashMap<String, String> tagAndUUID = new ConcurrentHashMap<String, String>();
	/**
	 * Requests awaiting a reply, keyed by String.valueOf(label); filled by sendMsgByTunnel and
	 * cleared by readMessage or by a failed send.
	 */
	private static ConcurrentHashMap<String, MessageBean> msgMap = new ConcurrentHashMap<String, MessageBean>();
	public static final int HB_INIT = 0;

	/**
	 * Classifies a server frame by whether its label matches a pending request. A matched reply is
	 * read in terms of that request, for example a SERVICE_BIND_UPDATE uses the request's client
	 * id and whether it was an unbind; an unmatched one is only used to ack a stored message. A
	 * SERVICE_UNAVAILABLE status throws HudeeException before the final msgMap.remove, so that
	 * request stays in the map.
	 */
	public void readMessage(MessageBean readedFromServerMsg) throws HudeeException  {
		String msgId = String.valueOf(readedFromServerMsg.label);
		MessageBean requestMsg = msgMap.get(msgId);
		
		LogUtil.d(TAG, "read response message from server : [" + msgId + "]" + readedFromServerMsg.toString());
		LogUtil.d(TAG, "read response message from server message list: " + tagAndUUID.toString());
		LogUtil.d(TAG, "[wzz]read msg" + readedFromServerMsg.label + ";" + readedFromServerMsg.type + ";" + readedFromServerMsg.msgLength);
		LogUtil.d(TAG, "[wzz]----" +msgMap.toString());
		/**
		 * if not found in the map, only a successful response is handled
		 * 
		 *  everything else is dropped!
		 */
		if(requestMsg == null){
			switch (readedFromServerMsg.type) {
			case RESPONSE:

				// An unmatched SUCCESS response is treated as the ack of a message tracked in
				// tagAndUUID; the pair is removed only if DBAdapter.successAckedMessage returns
				// true, otherwise it is left in place.
				if(((Response) readedFromServerMsg.messageBody).getStatus().equalsIgnoreCase("SUCCESS")){
					String msguuid = tagAndUUID.get(msgId);
					DBAdapter db = DBAdapter.getInstance();
					db.open();
					
					if(db.successAckedMessage(msguuid)) {
						//The message is acked, so clean the message in readyMsgList
						tagAndUUID.remove(msgId);
						LogUtil.d(TAG, "clean the msg [" + msguuid +"] success!");
					} else {
						LogUtil.d(TAG, "clean Error![" + msguuid + "]");
					}
					db.close();
					
					// Runs after every unmatched SUCCESS, whether or not the database ack
					// succeeded.
					ParametersSyncReceiver.sendParameters();
				}
				break;
			default:
				LogUtil.i(TAG, "no sended msg in the map for this readed msg ! drop it!");
				break;
			}
		}else {
			
			switch (readedFromServerMsg.type) {
			case RESPONSE:
				String result = ((Response)readedFromServerMsg.messageBody).getStatus();

				LogUtil.d(TAG, "Response for msg :" + msgId + ":" + requestMsg.toString());
				if (result.equalsIgnoreCase("SUCCESS")) {

					LogUtil.d(TAG,requestMsg.toString() + "is success");

					// To verify the Authentication information.
					if (requestMsg.type.equals(MessageCMD.AUTH)) {
						LogUtil.d(TAG, "auth success!");
						// Set before the resends below, because handleServiceBind and
						// handleServiceUnbind skip sending while isAuthed is false.
						RegistrationService.isAuthed = true;
						if(!PreferenceUtil.loadRegisteredApps().isEmpty()){
							//如果上一次有bindingService未返回，会发送bindingService
							SubscriptionService.subscribeAll(); 
						}
						//如果上次有需要解绑操作，并且该解绑操作上次连接时没有返回，会再次进行ubibd操作
						Map<String, String> hasUnBind = PreferenceUtil.loadUnbindApps();
						if(!hasUnBind.isEmpty()) {
							sendNotUnBindSuccessId(hasUnBind);
						}
						LogUtil.i(TAG, "[xt]unbind has -->" + PreferenceUtil.loadUnbindApps().toString());
					}
				} else if (result.equalsIgnoreCase("SERVICE_UNAVAILABLE")) {
					// To indicating the server is unavailable.
					throw new HudeeException();
				} else {
					// Any other status fails a pending bind or unbind: the app is looked up by the
					// application id and client id the request carried, and the raw status string
					// is reported as the error.
					if (MessageCMD.SERVICE_BIND.equals(requestMsg.type) || MessageCMD.SERVICE_UNBIND.equals(requestMsg.type)) {
						ServiceBind msgBody = (ServiceBind) requestMsg.messageBody;
						String oldClientId = msgBody.getClientId();
						String appId = msgBody.getApplicationId();
						
						String target = RegistrationService.getRegisteredApp(appId, oldClientId);
						LogUtil.d(TAG, "bind or unbind error notify Error [" + result + "]!");
						RegistrationService.notifyRegistrationResult(target, oldClientId, false, result);
					} else {
						LogUtil.d(TAG,requestMsg.toString() + "is " + result);
					}
				}
				break;
			case CREDENTIAL:
				handleDeviceRegisterResponse((Credential) readedFromServerMsg.messageBody);
				break;
			case SERVICE_BIND_UPDATE:
				// The reply carries the server-assigned client id, while the old client id and the
				// unbind flag come from the stored request, so this case depends on a matched
				// requestMsg.
				handleServiceBindUpdate((ServiceBind)readedFromServerMsg.messageBody, ((ServiceBind)requestMsg.messageBody).getClientId(), requestMsg.type.equals(MessageCMD.SERVICE_UNBIND));
				break;
			default:
				break;
			}
		}
		msgMap.remove(msgId);
	}
	
	
	/**
	 * Sends the device description from getDeviceInfo as a tracked DEVICE_REGISTER request; the
	 * server's CREDENTIAL reply is handled in readMessage.
	 */
	public void handleDeviceRegister() {
		DeviceRegister deviceRegister = getDeviceInfo();
		MessageBean msg = new MessageBean(globalMsgId++, MessageCMD.DEVICE_REGISTER, deviceRegister);
		sendMsgByTunnel(msg);		
	}

	
	/**
	 * Sends AUTH with the stored device id and key; if either is missing, nothing is sent and no
	 * label is consumed.
	 */
	public void handleRegister() {

		String deviceId = PreferenceUtil.getDeviceId();
		String deviceKey = PreferenceUtil.getDeviceKey();

		if (deviceId != null && deviceKey != null) {
			Credential creadential = Credential.newBuilder().setId(deviceId)
					.setSecureKey(deviceKey).build();
			MessageBean requestCreadentialBean = new MessageBean(
					globalMsgId++, MessageCMD.AUTH, creadential);
			sendMsgByTunnel(requestCreadentialBean);
		}
	}
	
	
	/**
	 * Leaves the client id unset when it is null. A label is consumed even when nothing is sent:
	 * while RegistrationService.isAuthed is false, the request is discarded, not queued.
	 */
	public void handleServiceBind(String appId, String clientId) {
		ServiceBind.Builder builder = ServiceBind.newBuilder();
		builder.setApplicationId(appId);
		
		if(clientId != null){
			builder.setClientId(clientId);
		}
		ServiceBind serviceBind = builder.build();
		MessageBean serviceBindBean = new MessageBean(globalMsgId++, 
				MessageCMD.SERVICE_BIND, serviceBind);
		if(RegistrationService.isAuthed){
			sendMsgByTunnel(serviceBindBean);
		}
	}
	
	
	/**
	 * Mirrors handleServiceBind with SERVICE_UNBIND, with the same isAuthed check and the same
	 * label use.
	 */
	public void handleServiceUnbind(String appId, String clientId) {
		ServiceBind.Builder builder = ServiceBind.newBuilder();
		builder.setApplicationId(appId);
		
		if (clientId != null){
			builder.setClientId(clientId);
		}
		ServiceBind serviceUnBind  = builder.build();
		MessageBean serviceUnBindBean = new MessageBean(globalMsgId++,
				MessageCMD.SERVICE_UNBIND, serviceUnBind);
		if(RegistrationService.isAuthed){
			sendMsgByTunnel(serviceUnBindBean);
		}
	}
	
	/**
	 * publish message
	 * 
	 * @param appId
	 * @param clientId
	 * @param byteMsg
	 */
	public void handleSendMessage(String appId, String clientId,byte[] byteMsg) {
												
		Message.Builder msgBuilder = MessageRouting.Message.newBuilder();
		msgBuilder.setUid(CommonUtils.getUUID());
		// appId "a1" with clientId "c9" gives to "a1@app" and from "c9.a1@dev"; a null clientId is
		// concatenated as the text "null".
		msgBuilder.setTo(appId + "@app");
		msgBuilder.setFrom(clientId+"."+appId+"@dev");
		msgBuilder.setDate(new Date().getTime());
		// ByteString.copyFrom copies the array, so later changes to byteMsg do not reach the built
		// message.
		msgBuilder.setContent(ByteString.copyFrom(byteMsg));
		
		Message msg = msgBuilder.build();
												
		MessageBean sendMsg = new MessageBean(globalMsgId++, MessageCMD.MESSAGE, msg);
		sendMsgByTunnel(sendMsg);
	}
	
	
	/**
	 * Stores the server-assigned id and key, tells every registered app its device id,
	 * resubscribes all apps and syncs parameters. It then calls handleRegister, which reads the id
	 * and key back from PreferenceUtil to send AUTH.
	 */
	public void handleDeviceRegisterResponse(Credential credential) {
		String devId = credential.getId();
		String devKey = credential.getSecureKey();

		RegistrationService.setDevId(devId);
		
		// After receiving device ID, the client will reply the feedback to the client of subscribe service.
		LogUtil.d(TAG, "Server response DeviceId is -->" + devId);
		//用于通知上层的
		RegistrationService.notifyRegistrationResultToAll(devId);
		RegistrationService.setDevKey(devKey);
		
		SubscriptionService.subscribeAll();

		LogUtil.d(
				TAG,
				"Get device Id & Key from Servier:["
						+ credential.getId() + "]");
		ParametersSyncReceiver.sendParameters();
		handleRegister();		
	}
	
	
	/**
	 * For a bind, a returned client id that is non-null, non-empty and not the text "null" (any
	 * case) moves the app from registered to subscribed under the new id and reports success with
	 * a null error; otherwise nothing is reported. For an unbind, an empty returned id means
	 * success, a non-empty one gives error "500", and a null old client id gives "404".
	 */
	public void handleServiceBindUpdate(ServiceBind serviceBindUpdate, String oldClientId, boolean isUnbind) {
		String errCode = null;
		String appId = serviceBindUpdate.getApplicationId();
		String receivedClientId = serviceBindUpdate.getClientId();
		
		String target = RegistrationService.getRegisteredApp(appId, oldClientId);
		
		if(!isUnbind) {
			LogUtil.d(TAG, "subscribe old clientId:" + oldClientId);
			LogUtil.d(TAG, "subscribe new clientId:" + receivedClientId);
			if (receivedClientId != null && !"".equals(receivedClientId) && !"null".equalsIgnoreCase(receivedClientId)) {
				RegistrationService.moveToSubscribedApp(appId, oldClientId, receivedClientId);
				RegistrationService.notifyRegistrationResult(target, receivedClientId, false, errCode);
			} 
		} else { 
			if (oldClientId != null) {
				// Unbinds look the target up among subscribed apps, replacing the registered-app
				// lookup made above.
				target = RegistrationService.getSubscribedApp(appId, oldClientId);

				if(receivedClientId != null && !"".equals(receivedClientId) && !"null".equalsIgnoreCase(receivedClientId)) {
					// Error
					errCode = "500";
				} else {
					//unBinded success, Remove this clientID From Map
					RegistrationService.unregisterApp(appId, oldClientId);
					//if Unbind Success, remove this appId From unBindApps,like SubscriptionService unBind Function
					SubscriptionService.unBindApps.remove(appId);
					// The map is saved after the removal, so the persisted copy no longer lists
					// this app.
					PreferenceUtil.saveUnBindAppMap(SubscriptionService.unBindApps);
					LogUtil.d(TAG, "[afmobi]unBind success remove an app unBindAppsMap<String,String> = " + SubscriptionService.unBindApps.toString());
				}
			} else {
				errCode = "404";
			}
			RegistrationService.notifyRegistrationResult(target, null, true, errCode);
			LogUtil.d(TAG, "Unbind success!");

			// When no subscribed apps remain after an unbind, the push service is stopped.
			if (PreferenceUtil.loadSubscribedApps().isEmpty()) {
				PushService.stopPushService("There is no one bind , Stop Servcie!");
			}
		}
		// Runs for binds and unbinds alike, including the bind case where nothing was reported.
		ParametersSyncReceiver.sendParameters();
	}
	
	
	/**
	 * The request is stored in msgMap before sending, so a reply that arrives during the send
	 * already finds it. On IOException the entry is removed so it cannot be matched later, and the
	 * tunnel is reopened with reOpen(true). A failed reopen is only logged, and the caller sees no
	 * error.
	 */
	private void sendMsgByTunnel(MessageBean msg) {
		// It is will be used to receive the every feedback of those related
		// messages from server.
		msgMap.put(String.valueOf(msg.label), msg);

		try {
			tunnel.send(msg.toByteArray());

		} catch (IOException ex) {
			LogUtil.d(TAG, "error! sended message [" + msg.toString() + "] ", ex);
			msgMap.remove(String.valueOf(msg.label));
			
			try {
				LogUtil.i(TAG, "Exception when sendMsg, try reOpen", ex);
				tunnel.reOpen(true);
			} catch (Exception e) {
				LogUtil.i(TAG, "Send msg IOException reOpen failed. ", e);
			} 
		}
		LogUtil.d(TAG, "Send msg success:[" + msg.label + "][" + msg.type + "]["+ msg.msgLength +"]");
		LogUtil.d(TAG, "put into msg Map :" + msgMap.toString());
	}
	
	/**
	 * Reads screen size, model, OS version and Wi-Fi MAC through PushEngine.context. The two
	 * builder chains differ only in setImei: when TelephonyManager reports no device id, the field
	 * is left unset, since protobuf builder setters reject null.
	 */
	public static DeviceRegister getDeviceInfo() {
		WindowManager window = (WindowManager) PushEngine.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		TelephonyManager tm = (TelephonyManager) PushEngine.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		LogUtil.d(TAG, "Imei --> " + tm.getDeviceId());
		
		DeviceRegister deviceRegister = null;

		if (tm.getDeviceId() != null) {
			deviceRegister = DeviceRegister.newBuilder().setImei(tm.getDeviceId())
					.setScreenWidth(display.getWidth())
					.setScreenHeight(display.getHeight()).setOsName("Android")
					.setPhoneModel(android.os.Build.MODEL).setScreenColorDepth(0)
					.setWifiMac(getLocalMacAddress())
					.setOsVersion(android.os.Build.VERSION.RELEASE)
					.setClientVersion(android.os.Build.MODEL).setCharset("UTF-8")
					.setEtc("").build();
		} else {
			deviceRegister = DeviceRegister.newBuilder()
					.setScreenWidth(display.getWidth())
					.setScreenHeight(display.getHeight()).setOsName("Android")
					.setPhoneModel(android.os.Build.MODEL).setScreenColorDepth(0)
					.setWifiMac(getLocalMacAddress())
					.setOsVersion(android.os.Build.VERSION.RELEASE)
					.setClientVersion(android.os.Build.MODEL).setCharset("UTF-8")
					.setEtc("").build();
		}
		return deviceRegister;
	}

	/**
	 * Returns the current Wi-Fi MAC, or an empty string when WifiInfo reports none.
	 */
	private static String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) PushEngine.context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info.getMacAddress() != null) {
			return info.getMacAddress();
		}
		return "";
	}
	
	
	/**
	 * Sends HEARTBEAT_INIT directly and untracked, under the fixed label HB_INIT, carrying the
	 * last failure reason, the last heartbeat interval from PreferenceUtil and a cause text. It
	 * then calls getConnect; if the send throws IOException, getConnect is not reached and the
	 * exception goes to the caller.
	 */
	public void sendHeartbeatInit(HeartbeatException reason, String cause) throws IOException {
		HeartbeatInit.Builder heartbeatInitBuilder = HeartbeatInit.newBuilder();
		heartbeatInitBuilder.setLastException(reason);
		heartbeatInitBuilder.setLastTimeout(PreferenceUtil.getLastHBInterval());
		heartbeatInitBuilder.setCause(cause);
		
		HeartbeatInit heartbeatInit = heartbeatInitBuilder.build();
		LogUtil.d(TAG, "Send heartbeat init!"+heartbeatInit.toString());
		tunnel.send(new MessageBean(HB_INIT, MessageCMD.HEARTBEAT_INIT,
				heartbeatInit).toByteArray());
		getConnect();
	}

	/**
	 * With a stored device id, AUTH is sent; without one, the device registers first and AUTH
	 * follows from the CREDENTIAL reply.
	 */
	private void getConnect() {
		String deviceId = PreferenceUtil.getDeviceId();
		LogUtil.d(TAG, "The get it deviceId onConnect is :"+deviceId);
		if (deviceId == null) {
			handleDeviceRegister();
		} else {
			handleRegister();
		}
	}
	
	
	/**
	 * Sends an untracked HEARTBEAT with the fixed label 1. Before that, binds are resent for every
	 * app still in the registered map. If not authed, getConnect is called first, but
	 * handleServiceBind drops these binds until isAuthed becomes true, which readMessage sets on
	 * AUTH success.
	 */
	public void sendHeartbeat() throws IOException {
		MessageBean hbBean = new MessageBean(1, MessageCMD.HEARTBEAT,
				Heartbeat.newBuilder().build());

		/**
		 * To determine the service registration is successful.
		 */
		Map<String, String> registered = PreferenceUtil.loadRegisteredApps();
		if (!registered.isEmpty()) {
			if(!RegistrationService.isAuthed)
				getConnect();
			LogUtil.d(TAG, "Check on HeartBeat! have unsuccessful service bind ! retry!");
			Set<String> appIds = registered.keySet();
			Iterator<String> iterator = appIds.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String ent = registered.get(key);
				String clientId = null;
				// Stored values begin with the client id before the first colon: "c9:x" gives
				// "c9", and a null or empty value binds without a client id.
				if(ent != null && !ent.equalsIgnoreCase("")) {
					clientId = ent.split(":")[0];
				}
				handleServiceBind(key, clientId);
			}
		}
		LogUtil.d(TAG, "Send heartbeat!");
		tunnel.send(hbBean.toByteArray());
	}
	
	
	/**
	 * Resends the unbind requests that were not confirmed by the server.
	 * 
	 * @param unBindAppMap
	 */
	public void sendNotUnBindSuccessId(Map<String,String> unBindAppMap) {
		Set<Entry<String, String>> unBindEntrySet = unBindAppMap.entrySet();
		Iterator<Entry<String, String>> it = unBindEntrySet.iterator();
		while(it.hasNext()) {
			Entry<String, String> tempEntry = it.next();
			String appId = tempEntry.getKey();
			String clientIdString = tempEntry.getValue();
			// Same value format as the registered map: "c9:x" gives client id "c9", and a value
			// without a colon is used whole.
			String clientId = clientIdString.split(":")[0];
			LogUtil.i(TAG, "[afmobi]Has does not unbind success id, resend appId -> " + appId);
			// Each resend goes through handleServiceUnbind and so needs isAuthed, which
			// readMessage sets before calling this method.
			handleServiceUnbind(appId, clientId);
		}
	}
}

/*
 * Holds one received push message: the id used for deduplication and acks, the target app id, the
 * client id, the raw body and a time value.
 */
package com.pelvania.c2u.communication.bean;

public class ReceiveMessages {
	
	public String msgUUID;
	public String appId;
	public String clientId;
	public byte[] messageBody;

	public long msgTime;
	
	public ReceiveMessages(String msgUUID,String appId,String clientId,byte[] messageBody,long msgTime){
		this.msgUUID = msgUUID;
		this.appId = appId;
		this.clientId = clientId;
		this.messageBody = messageBody;
		this.msgTime = msgTime;
	}
}

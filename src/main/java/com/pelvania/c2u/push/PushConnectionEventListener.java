package com.pelvania.c2u.push;

public interface PushConnectionEventListener {

	/**
	 * 设置心跳间隔
	 * @param heartbeatInterval
	 */
	void onNewHeartbeatInterval(int heartbeatInterval);

	/**
	 * 有APP消息推送到设备
	 * @param appId
	 * @param clientId
	 * @param msgUUID
	 * @param msgBody
	 */
	void onAppMessage(String appId, String clientId, String msgUUID, byte[] msgBody);

	/**
	 * 连接中断, 触发重连接
	 */
	void onConnectionFailed();

	/**
	 * 推送服务返回协议异常
	 * @param resultCode
	 */
	void onProtocolError(String resultCode);
}

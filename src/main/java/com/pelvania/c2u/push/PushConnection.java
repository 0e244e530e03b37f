/*
 * Keeps one push tunnel open and runs a background reader thread that turns each server message
 * into an app delivery plus acknowledgement, a heartbeat interval update, or other system
 * handling. onStart opens the tunnel and replaces any reader thread, and onStop stops the thread
 * and closes the tunnel. onPause and onResume only set flags on the thread, which sleeps instead
 * of reading while paused or while the tunnel is closed. onWakeup, called from outside, sends a
 * heartbeat with reading paused around it, and reopens or restarts when that fails. Failures are
 * reported to the listener through notifyConnectionLost.
 */
package com.pelvania.c2u.push;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.pelvania.c2u.bean.MessageBean;
import com.pelvania.c2u.bean.MessageRouting;
import com.pelvania.c2u.communication.CacheMessageQueue;
import com.pelvania.c2u.communication.bean.ReceiveMessages;
import com.pelvania.c2u.exception.HudeeException;
import com.pelvania.c2u.net.Tunnel;
import com.pelvania.c2u.receiver.ParametersSyncReceiver;
import com.pelvania.c2u.util.DBAdapter;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.NetworkUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PushConnection {

	public static final String TAG = "PushConnection";
	/**
	 * Counts push messages across all instances and is used only in the log text.
	 */
	private static int number = 0;

	/**
	 * 服务器消息监听线程
	 */
	private ListenThread listenThread;
	/**
	 * 连接服务器的socket对象信息
	 */
	private Tunnel tunnel;
	/**
	 * 事件监听器
	 */
	private PushConnectionEventListener pushListener;
	private HandleMessage handleMessage;
	
	/**
	 * Set to true after a failed heartbeat or read, and passed to the next tunnel open or reopen;
	 * only a successful open in onStart resets it.
	 */
	private boolean choke;

	/**
	 * 初始化连接实例
	 */
	public PushConnection() {
		this.tunnel = Tunnel.getInstance();
		handleMessage = new HandleMessage();
		choke = false;
	}

	/**
	 * 启动推送连接
	 */
	public synchronized void onStart() {
		LogUtil.d(TAG, "start push connection");
		try {
			tunnel.open(choke);
			choke = false;
		} catch (Throwable e) {
			LogUtil.e(TAG, "", e);
			notifyConnectionLost();
		}
		// Runs even when open failed, so a new reader thread exists after onStart; with the tunnel
		// closed it sleeps in its loop rather than reading.
		startPushEventListener();
	}

	/**
	 * 停止推送连接
	 */
	public synchronized void onStop() {
		LogUtil.d(TAG, "stop push connection");
		stopPushEventListener();
		tunnel.close();
	}

	public synchronized void onPause() {
		if(listenThread != null)
			listenThread.pause();
	}

	public synchronized void onResume() {
		LogUtil.d("PushConnection::onResume", "ListenThread:" + listenThread);
		if(listenThread != null)
			listenThread.recover();
	}

	public synchronized void onWakeup() {
		LogUtil.d(TAG, "on wakeup");
		try {
			if (tunnel.isConnected()) {
				try {
					// pause sets the flag and interrupts the reader, which then sleeps instead of
					// calling read until onResume clears the flag and interrupts that sleep.
					onPause();
					LogUtil.d(TAG, "try hb");
					handleMessage.sendHeartbeat();
					onResume();
				} catch (IOException ioe) {
					LogUtil.i(TAG, "hb failed", ioe);
					choke = true;
					tunnel.close();
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					// paused becomes true only when the reader itself entered its pause sleep;
					// then reopening and waking it is enough, otherwise onStop and onStart discard
					// the thread and start a new one.
					if (listenThread.getPaused()) {
						tunnel.open(choke);
						onResume();
					} else {
						onStop();
						onStart();
					}
				}
			} else {
				// Not connected at wakeup: reopen with the current choke value and wake the
				// reader.
				tunnel.open(choke);
				onResume();
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "error in wakeup",e); 
			notifyConnectionLost();
		}
	}

	/**
	 * Because the old thread is always stopped and cleared first, the null check below always
	 * passes and a fresh thread is started.
	 */
	private void startPushEventListener() {
		// clear old threads first
		this.stopPushEventListener();

		// start the new threads
		if (listenThread == null) {
			listenThread = new ListenThread();
			listenThread.start();
		}
	}

	private void stopPushEventListener() {
		// rease the threads
		if (listenThread != null) {
			listenThread.stopRunning();
			listenThread = null;
		}
	}

	/**
	 * 处理socket收到的推送信息
	 *
	 * @param readedFromServerMsg
	 */
	private void handleTunnelMsg(MessageBean readedFromServerMsg) {
		if (readedFromServerMsg != null) {
			// 判断从服务器读取的消息是否时推送给自己的
			if (readedFromServerMsg.label == 0
					&& readedFromServerMsg.type
							.equals(MessageRouting.MessageCMD.MESSAGE)) {// 推送消息
				// 给第三方客户端推送消息
				MessageRouting.Message msgBody = (MessageRouting.Message) readedFromServerMsg.messageBody;
				LogUtil.d(TAG, "readed msg is push message !["
						+ msgBody.getContent().toByteArray().length
						+ "] number :" + (number++));
				String to = msgBody.getTo();
				String cid = null;
				String aid = null;

				// For a target such as "12.34@host", the part before '@' is "12.34", giving cid
				// "12" and aid "34"; without '@' the whole string is split. Any other number of
				// dot-separated parts leaves both null, and processing continues.
				int index = to.indexOf("@");
				if (index == -1)
					index = to.length();
				String[] words = to.substring(0, index).split("\\.");
				if (words.length != 2) {// 格式错误
					LogUtil.d(TAG,
							"Readed Message [TO] is Error Format!");
				} else {
					cid = words[0];
					aid = words[1];
				}
				if (LogUtil.DEBUG)
					try {
						LogUtil.d(TAG, "app msg:" + msgBody.getContent()
								.toString("UTF-8") + " to " + cid + "@" + aid);
					} catch (UnsupportedEncodingException e) {
					}

				String msgUUID = msgBody.getUid();
				// 再向服务器推送已收到信息
				MessageRouting.Acknowledgement ack = MessageRouting.Acknowledgement
						.newBuilder().setUid(msgBody.getUid())
						.setIsAppAck(false).setCid(cid).build();
				// The acknowledgement label comes from the shared globalMsgId, which is read and
				// then incremented.
				MessageBean ackBean = new MessageBean(
						HandleMessage.globalMsgId++,
						MessageRouting.MessageCMD.ACKNOWLEDGEMENT, ack);
				DBAdapter db = DBAdapter.getInstance();
				db.open();
				Cursor cursor = null;
				// A SQLiteException leaves cursor null, so the message is then treated as new.
				try {
					cursor = db.getMsg(msgUUID);
				} catch (SQLiteException e) {

				}
				long time = System.currentTimeMillis();
				ReceiveMessages receiveMessages = new ReceiveMessages(msgUUID,
						aid, cid, msgBody.getContent().toByteArray(), time);
				// Every arrival is queued in the cache, repeats included.
				CacheMessageQueue.getInstance().add(receiveMessages);
				// New message: record it, deliver it, then update its status. For a repeat, it is
				// delivered again only when msg_status is 1.
				if (cursor == null || !cursor.moveToFirst()) {
					// add receiver entity to DB
					db.receiverMessage(msgUUID, msgBody.getDate());
					// send to APP through push listener
					pushListener.onAppMessage(aid, cid, msgUUID, msgBody
							.getContent().toByteArray());
					db.changeMsgStatus(msgUUID);
					LogUtil.d(TAG, "New Message!" + msgUUID);
				} else {
					int i = cursor.getInt(cursor
							.getColumnIndex("msg_status"));
					// have message this id
					LogUtil.d(TAG, "Repeat Message!" + msgUUID);

					if (i == 1) {// 发送给第三方是失败的，重新发送.如果已经有成功的，原样返回。
						LogUtil.d(TAG,
								"Repeat Message and send to 3rd error,resend!");
						pushListener.onAppMessage(aid, cid, msgUUID,
								msgBody.getContent().toByteArray());
					}
				}
				if (cursor != null)
					cursor.close();
				db.close();
				ParametersSyncReceiver.sendParameters();
				LogUtil.i(TAG, "First send ACK for msg id :[" + msgUUID
						+ "]");
				// The ACK is sent for new and repeated messages alike; the label-to-UUID mapping
				// is stored only when the send did not throw.
				try {
					tunnel.send(ackBean.toByteArray());
					HandleMessage.tagAndUUID.put(
							ackBean.label + "", msgUUID);
				} catch (IOException ex) {
					LogUtil.d(TAG, "error! sended message ["
							+ msgUUID + "] ", ex);
				}

			} else if (readedFromServerMsg.type
					.equals(MessageRouting.MessageCMD.HEARTBEAT_RESPONSE)) {
				// 收到心跳消息
				LogUtil.d(TAG,
						"readed msg is heartbeat response !");
				pushListener.onNewHeartbeatInterval(((MessageRouting.HeartbeatResponse) readedFromServerMsg.messageBody)
						.getDelay());
			} else {
				// 其他系统消息
				try {
					// A HudeeException from the system handler is treated like a lost connection.
					handleMessage.readMessage(readedFromServerMsg);
				} catch (HudeeException e) {
					LogUtil.i(TAG, "Service busy! enter retry mode!");
					notifyConnectionLost();
				}
			}
		}
	}

	/**
	 * 设置推送监听器
	 *
	 * @param listener
	 */
	public void setPushListener(PushConnectionEventListener listener) {
		pushListener = listener;
	}

	/**
	 * 监听服务器发送过来的消息
	 */
	class ListenThread extends Thread {
		/**
		 * These flags are changed by pause, recover and stopRunning and read through the
		 * synchronized getters below.
		 */
		private boolean run = true;
		private boolean pause = false;
		/**
		 * Set by run only when it enters the pause sleep; every control method clears it. onWakeup
		 * reads it.
		 */
		private boolean paused = false;

		@Override
		public void run() {
			MessageBean readedFromServerMsg;
			try{
				// The loop, and the thread, ends once stopRunning is called or the network is
				// down; nothing here restarts it.
				while (getRun() && NetworkUtil.isConnected()) {
					LogUtil.d("PushConnection::run", "in while loop");
					if(getPause() || !tunnel.isConnected()){
						try {
							LogUtil.d(TAG, "ListenThread paused.");
							if(getPause())
								paused = true;
							// Sleeps for 830 s, unless an interrupt from pause, recover or
							// stopRunning wakes it sooner; the loop then rechecks the flags.
							Thread.sleep(830000);
						} catch (InterruptedException e) {
							LogUtil.d(TAG, "ListenThread recovered");
						}
						continue;
					}
					// 不断从服务器端读取数据
					try {
						LogUtil.d(TAG, "ListenThread read msg !");
						readedFromServerMsg = tunnel.read();
						handleTunnelMsg(readedFromServerMsg);
					} catch (Exception readError) {
						try {
							LogUtil.d("PushConnection$ListenThread::run", "", readError);
							// Read errors while stopped or paused are only logged. Otherwise the
							// tunnel is reopened with choke set, and if that also throws, the
							// connection is reported lost.
							if (getRun() && !getPause()) {
								LogUtil.i(TAG,
										"Exception when readMsg, try reOpen", readError);
								choke = true;
								tunnel.reOpen(choke);
							}
						} catch (Throwable reOpenError) {
							LogUtil.i(TAG, "ListenThread IOException reOpen failed. ", reOpenError);
							if (getRun() && !getPause())
								notifyConnectionLost();
						}
						continue;
					}
				}
				LogUtil.d(TAG, "End ListenThread run.");
			}catch(Throwable e){
				LogUtil.d("ListenThread:run ","occur exception", e);
			}
		}

		/**
		 * Clears paused so that only a new pass through run's pause branch can set it again.
		 */
		public synchronized void pause(){
			pause = true;
			paused = false;
			interrupt();
		}

		public synchronized void recover(){
			pause = false;
			paused = false;
			interrupt();
		}

		public synchronized void stopRunning() {
			LogUtil.d(TAG, "Stop ListenThread.");
			run = false;
			pause = false;
			paused = false;
			interrupt();
		}
		private synchronized boolean getRun(){
			return run;
		}
		private synchronized boolean getPause(){
			return pause;
		}
		private synchronized boolean getPaused(){
			return paused;
		}

	}

	/**
	 * 连接中断,关闭连接并暂停监听，通知前端连接状态
	 */
	private void notifyConnectionLost() {
		// Closes first, then parks the reader in its pause sleep before calling the listener;
		// setPushListener must have been called before any failure.
		tunnel.close();
		onPause();
		pushListener.onConnectionFailed();
	}
}

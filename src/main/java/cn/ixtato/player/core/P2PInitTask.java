/*
 * Polls the core once for its init state and maps the reply to a handler message, delaying the
 * retry messages by INTERVAL ms.
 */
package cn.ixtato.player.core;

import android.os.Handler;
import android.text.TextUtils;

import com.ixtato.cbox.player.core.CBoxP2PCore;

/**
 * 查询P2P内核的初始化状态: 101 成功, 102 失败, 103 进行中(附状态文字), 100 无应答时重试.
 */
public class P2PInitTask implements Runnable {

	private static final int MAX_COUNT = 60;
	private static final int INTERVAL = 100;

	private Handler mHandler;

	public P2PInitTask(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void run() {
		String state = CBoxP2PCore.getInstance().InstanceGetP2PState("GetInitState:void");
		if ("ok".equals(state)) {
			mHandler.sendEmptyMessage(101);
		} else if ("fail".equals(state) || CBoxStaticParam.p2pInitCount++ >= MAX_COUNT) {
			mHandler.sendEmptyMessage(102);
		} else if (TextUtils.isEmpty(state)) {
			mHandler.sendEmptyMessageDelayed(100, INTERVAL);
		} else {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(103, state), INTERVAL);
		}
	}
}

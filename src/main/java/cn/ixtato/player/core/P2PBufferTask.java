/*
 * Polls the core once for one channel's buffer state and turns the reply into a handler message;
 * the 200 message is delayed by INTERVAL ms.
 */
package cn.ixtato.player.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixtato.cbox.player.core.CBoxP2PCore;

/**
 * 查询频道的缓冲状态: 201 可以播放; 200 再查(附 404 超时, 0 出错, 或已缓冲的百分比); 202 内核报错(errNum, errMsg).
 */
public class P2PBufferTask implements Runnable {

	private static final int INTERVAL = 100;

	private String mCommand;
	private Handler mHandler;

	public P2PBufferTask(String command, Handler handler) {
		mCommand = command;
		mHandler = handler;
	}

	@Override
	public void run() {
		String state = CBoxP2PCore.getInstance().InstanceGetP2PState(mCommand);
		if (state != null && state.startsWith("error:")) {
			// Limit 3 keeps colons inside the text, e.g. error:5:a:b gives 5 and a:b.
			String[] error = state.split(":", 3);
			Message msg = mHandler.obtainMessage(202);
			Bundle data = new Bundle();
			data.putInt("errNum", Integer.parseInt(error[1]));
			data.putString("errMsg", error.length > 2 ? error[2] : "");
			msg.setData(data);
			mHandler.sendMessage(msg);
			return;
		}
		int buffer;
		try {
			buffer = Integer.parseInt(state);
		} catch (NumberFormatException e) {
			buffer = 0;
		}
		// 404 is a timeout, not a full buffer: 100 gives 201, while 57 or 404 give 200 with that
		// value as obj.
		if (buffer >= 100 && buffer != 404) {
			mHandler.sendEmptyMessage(201);
		} else {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(200, buffer), INTERVAL);
		}
	}
}

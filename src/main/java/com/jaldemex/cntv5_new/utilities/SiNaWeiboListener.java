/*
 * Receives callbacks from a Weibo SDK request and reports the result to a Handler. Success sends
 * message 1. An error sends message 2 whose obj holds text chosen from the error_code in the JSON
 * body of the exception.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SiNaWeiboListener implements RequestListener {
	private Handler mHandler;
	private Context mContext;

	public SiNaWeiboListener(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onComplete(String response) {
		// The message is sent from a new thread, so the handler's own looper still decides which
		// thread handles it.
		Thread mThread = new Thread() {
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);

			}
		};
		mThread.start();

	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream responseOS) {
		System.out.println(responseOS.toString());
	}

	@Override
	public void onIOException(IOException e) {
		e.printStackTrace();
	}

	@Override
	public void onError(WeiboException e) {
		try {
			// If the exception message is not JSON, the catch below only prints the trace and no
			// message is sent.
			JSONObject jsonObject = new JSONObject(e.getMessage());
			final String code = jsonObject.optString("error_code");
			Log.v("share",e.getMessage());
			final Message msg = mHandler.obtainMessage();
			// optString returns an empty string when the key is absent, so a missing code still
			// sends message 2 with a null obj.
			if ((code == null) || (code.equals(""))) {
			} else {
				if (code.equals("20019")) {
					msg.obj = "不要太贪心哦，发一次就够啦！";
				} else if (code.equals("20016") || code.equals("20017")) {
					msg.obj = "发微博太多啦，休息一会儿吧";
				} else if (code.equals("20033")) {
					msg.obj = "授权过期";
				}else{
					msg.obj="发生错误了";
				}
			}
			Thread mThread = new Thread() {
				public void run() {
					msg.what = 2;
					mHandler.sendMessage(msg);

				}
			};
			mThread.start();
		} catch (JSONException e1) {
			e1.printStackTrace();

		}

	}

}

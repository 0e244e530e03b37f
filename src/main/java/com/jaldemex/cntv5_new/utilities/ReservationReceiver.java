/*
 * Handles a broadcast that carries a serialized VideoInfoUT under the "msg" extra. onReceive
 * stores the context and video info in fields. A background thread then asks ServiceManager for
 * the video's live URL, and the Handler either pushes an alarm notification with the updated info
 * or shows an error toast.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaldemex.cntv5_new.model.VideoInfoUT;
import com.jaldemex.cntv5_new.service.ServiceManager;

public class ReservationReceiver extends BroadcastReceiver {
	VideoInfoUT videoInfo;
	Context context;
	/**
	 * Runs on the thread that created the receiver. Each message has either obj set (a URL was
	 * found) or what set to -1 (no URL, or an exception), never both.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			VideoInfoUT videoInfo = (VideoInfoUT)msg.obj;
			if(videoInfo!=null){
				Global.getInstance().PushAlarmNotification(context, videoInfo);
			}
			if(msg.what==-1){
				Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onReceive(Context ctx, Intent intent) {
		context=ctx;
		videoInfo=(VideoInfoUT)intent.getSerializableExtra("msg");
		loadLiveURL();
	}

	private void loadLiveURL(){
		new Thread(){
			public void run() {
				Message msg=new Message();
				try {
					String url=ServiceManager.getLiveURL(context, videoInfo.getVID());
					if(url!=null){
						videoInfo.setUrl(url);
						msg.obj=videoInfo;
					}else{
						msg.what=-1;
					}
				}catch (Exception e) {
					msg.what=-1;
					e.printStackTrace();
				}finally{ 
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}
}

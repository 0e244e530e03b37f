package com.jaldemex.cntv5_new.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaldemex.cntv5_new.model.VideoInfoUT;
import com.jaldemex.cntv5_new.service.ServiceManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReservationReceiver extends BroadcastReceiver {
	VideoInfoUT videoInfo;
	Context context;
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
					ArrayList<NameValuePair> anvp = new ArrayList<NameValuePair>();
					anvp.add(new BasicNameValuePair("apikey","YOUR_API_KEY"));
					anvp.add(new BasicNameValuePair("sign", Global.GetMD5Code("YOUR_API_KEY", "YOUR_API_SECRET", "cctv5", "0")));
					anvp.add(new BasicNameValuePair("type","0"));
					anvp.add(new BasicNameValuePair("apiname","cctv5"));
					anvp.add(new BasicNameValuePair("channel",videoInfo.getVID()));
					String result = ServiceManager.getContent(context, "http://mobile.sports.ixtato.cn/", anvp);
					String url=ServiceManager.parseLiveURL(result);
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

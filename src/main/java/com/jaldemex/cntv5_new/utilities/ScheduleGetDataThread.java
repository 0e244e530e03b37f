/*
 * Fetches one page of schedule days on its own thread and hands the list back through the given
 * Handler. run calls getDataFromSever, then sends the list with what set to Right for isEnd 0 or
 * Left for isEnd 1. This lets one Handler tell the two kinds of list apart.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaldemex.cntv5_new.model.ScheduleDay;
import com.jaldemex.cntv5_new.service.ServiceManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScheduleGetDataThread extends Thread {
	private Context mContext;
	private Handler mHandler;
	private String mLeagueName;
	private String mDate;
	private int mIsEnd;
	private String mType;
	public String range;
	private ArrayList<ScheduleDay> mItems, completeItems, futuremItems;
	public static final int Right = 10;
	public static final int Left = 11;
	public static final String RANGE = "3";

	public ScheduleGetDataThread(Context context, Handler handler,
			String leaguename, String date, int isEnd, String type, String range) {
		this.mContext = context;
		this.mHandler = handler;
		this.mLeagueName = leaguename;
		this.mDate = date;
		this.mIsEnd = isEnd;
		this.mType = type;
		this.range = range;
	}

	public synchronized void run() {
		mItems = new ArrayList<ScheduleDay>();
		mItems = getDataFromSever(mIsEnd);
		Message message = Message.obtain();
		// Any other isEnd sends a plain message with what 0 and no list.
		if (mIsEnd == 0) {
			message = mHandler.obtainMessage(Right, mItems);
		} else if (mIsEnd == 1) {
			message = mHandler.obtainMessage(Left, mItems);
		}
		mHandler.sendMessage(message);
	}

	private ArrayList<ScheduleDay> getDataFromSever(int isEnd) {
		ArrayList<ScheduleDay> sds = new ArrayList<ScheduleDay>();
		String result;
		ArrayList<NameValuePair> anvp = new ArrayList<NameValuePair>();
		// The same key goes into apikey and into the MD5 sign, which also covers the apiname and
		// type values sent below.
		anvp.add(new BasicNameValuePair("apikey", "YOUR_API_KEY"));
		anvp.add(new BasicNameValuePair("sign", Global.GetMD5Code(
				"YOUR_API_KEY", "YOUR_API_SECRET", "cctv5",
				"10")));
		anvp.add(new BasicNameValuePair("type", "10"));
		anvp.add(new BasicNameValuePair("apiname", "cctv5"));
		// League "0" means no league filter, so the parameter is left out.
		if (!mLeagueName.equals("0")) {
			anvp.add(new BasicNameValuePair("league", mLeagueName));
		}
		anvp.add(new BasicNameValuePair("finished", String.valueOf(mIsEnd)));
		anvp.add(new BasicNameValuePair("date", mDate));
		anvp.add(new BasicNameValuePair("c", mType));
		anvp.add(new BasicNameValuePair("range", range));
		try {
			result = ServiceManager.getContent(mContext,
					"http://mobile.sports.ixtato.cn/", anvp);
			// Responses shorter than 20 characters are treated as no data. These, and any request
			// or parse exception, leave the empty list to be returned.
			if (result != null && !result.equals("") && result.length() >= 20 ) {
				try {
					sds = ServiceManager.parseSchedue(result, mDate,
							isEnd, mType, range);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Log.v("test", "2222"+result);
			}
		} catch (Exception e) {
			Log.v("test", "11111");
		
		}
		return sds;
	}

}

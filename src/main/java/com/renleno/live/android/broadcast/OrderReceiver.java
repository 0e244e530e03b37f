/*
 * Handles a reservation broadcast: when the intent carries a PlaybillEntityItem under that key, it
 * passes the item to AlarmService with the order action and stores status 2 for the item's id
 * through DBHelper.
 */
package com.renleno.live.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renleno.live.android.database.DBHelper;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.service.AlarmService;
import com.renleno.live.android.tools.LogUtils;

/**
 * 接收设置预约广播
 */
public class OrderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(LogUtils.DEBUG){
			LogUtils.v("OrderReceiver ===== onReceive  context ==  "+context);
		}
		if(intent!=null){
			PlaybillEntityItem playbillEntityItem =  (PlaybillEntityItem) intent.getSerializableExtra("PlaybillEntityItem");
			
			if(playbillEntityItem!=null){
				Intent intentService = new Intent(context, AlarmService.class);
				intentService.setAction("com.ixtato.activity.ACTION_SERVICE_ORDER");
				intentService.putExtra("PlaybillEntityItem",playbillEntityItem);
				context.startService(intentService);
				
				DBHelper dbHelper = DBHelper.getInstance(context);
				// Integer.valueOf throws NumberFormatException for an id that is not a decimal
				// integer, and by then the service has already been started.
				dbHelper.upData(Integer.valueOf(playbillEntityItem.getId()), 2);
			}
		}
	}

}

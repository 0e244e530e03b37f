/*
 * Shows a reminder dialog for the booked programme in the intent; the view button marks it with
 * tag 2 and opens LiveActivity with it, and either button finishes this activity.
 */
package com.renleno.live.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jaldemex.cntv5_new.LiveActivity;
import com.renleno.live.android.entity.PlaybillEntityItem;

/**
 * 预约到期提醒: 查看则打开节目单并更新该节目, 否则关闭.
 */
public class AlarmNotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry this extra; the title read below assumes it is non-null.
		final PlaybillEntityItem item = (PlaybillEntityItem) getIntent().getSerializableExtra("PlaybillEntityItem");
		// Not cancelable, so back or an outside tap cannot dismiss it; only the two buttons end
		// the activity.
		new AlertDialog.Builder(this).setTitle("央视体育预约提醒")
				.setMessage("您预约的  \"" + item.getTitle() + "\" 已到期")
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						item.setTag(2);
						startActivity(new Intent(AlarmNotifyActivity.this, LiveActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.putExtra("PlaybillEntityItem", item));
						finish();
					}
				}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}
}

/*
 * Shows one programme's details from the intent, loads its signal list in the background and lists
 * each entry as key and value; tapping an entry with a non-blank live channel opens the player on
 * it. detailItems and the adapter are filled together, so a list position indexes both. On finish
 * the programme goes back to the caller as the result.
 */
package com.renleno.live.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.renleno.live.android.connect.task.NetWorkTask;
import com.renleno.live.android.entity.AndroidEntity;
import com.renleno.live.android.entity.PicaDataPage;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.entity.ProgramDetail;
import com.renleno.live.android.entity.ProgramDetailItem;
import com.renleno.live.android.interfaces.IBindData;
import com.renleno.live.android.interfaces.IPageList;
import com.renleno.live.android.low_video.NewcomPlayer;
import com.renleno.live.android.low_video.VideoInfo;
import com.renleno.live.android.tools.Util;

import java.util.ArrayList;

/**
 * 节目详情: 节目的标题、项目和时间, 以及它的各路信号(导播台); 点有直播频道的一路即播放.
 * 返回时把节目交回 LiveActivity.
 */
public class WXEntryDeteilActivity extends Activity implements IBindData {

	private PlaybillEntityItem item;
	/**
	 * Parallel to the adapter's strings: row n of the list is detailItems.get(n).
	 */
	private ArrayList<ProgramDetailItem> detailItems = new ArrayList<ProgramDetailItem>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxentry_detail);
		item = (PlaybillEntityItem) getIntent().getSerializableExtra("PlaybillEntityItem");
		((TextView) findViewById(R.id.detail_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.detail_time)).setText(item.getProject() + "  " + item.getStart());
		ListView listView = (ListView) findViewById(R.id.detail_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AndroidEntity android = detailItems.get(position).getAndroidEntity();
				// Util.isEmpty trims, so a channel of only spaces counts as missing and the tap
				// does nothing.
				if (android != null && !Util.isEmpty(android.getChannel_live())) {
					VideoInfo live = new VideoInfo();
					live.setFlags(1);
					live.setTitle(item.getTitle());
					startActivity(new Intent(WXEntryDeteilActivity.this, NewcomPlayer.class)
							.putExtra("channel_live", android.getChannel_live()).putExtra("title", item.getTitle())
							.putExtra("VideoInfo", live));
				}
			}
		});
		// Starts the load with this activity as the callback target; the programme's id is the
		// last query value.
		new NetWorkTask().execute(this, 6, "http://live.sports.ixtato.cn/?m=index&c=interface&a=getInfo&id=" + item.getId());
	}

	@Override
	public void bindData(int code, Object object) {
		// Anything but a PicaDataPage with code 200 and a result is dropped, leaving the list as
		// it was.
		if (!(object instanceof PicaDataPage) || ((PicaDataPage) object).getCode() != 200
				|| ((PicaDataPage) object).getResult() == null) {
			return;
		}
		// Only the first entry of the result is read, as a ProgramDetail; its own page list holds
		// the rows.
		ProgramDetail detail = (ProgramDetail) ((PicaDataPage) object).getResult().getiPageLists().get(0);
		for (IPageList element : detail.getiPageLists()) {
			ProgramDetailItem detailItem = (ProgramDetailItem) element;
			// Rows are appended and never cleared, so a second callback adds the rows again.
			detailItems.add(detailItem);
			adapter.add(detailItem.getKey() + "  " + detailItem.getValue());
		}
	}

	@Override
	public void finish() {
		// The result is set before super.finish so it reaches the caller; isMyAlarmTips is echoed
		// from the starting intent, false when absent.
		setResult(RESULT_OK, new Intent().putExtra("PlaybillEntityItem", item)
				.putExtra("isMyAlarmTips", getIntent().getBooleanExtra("isMyAlarmTips", false)));
		super.finish();
	}
}

/*
 * Shows the saved favourites from DBManager in a list. The edit button toggles an edit mode held
 * in the static showOrHide, and leaving edit mode deletes every item gathered in the static mList
 * before the list is reloaded from the database.
 */
package com.jaldemex.cntv5_new;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.adapter.CollectItemAdapter;
import com.jaldemex.cntv5_new.model.CollectItem;
import com.jaldemex.cntv5_new.model.DBManager;

import java.util.ArrayList;

/**
 * 我的收藏: 列出收藏; 编辑时勾选, 删除勾选的.
 */
public class CollectActivity extends BaseActivity {

	/** 勾选要删除的收藏 */
	public static ArrayList<CollectItem> mList = new ArrayList<CollectItem>();
	/** 是否在编辑 (显示勾选框) */
	public static boolean showOrHide = false;

	private DBManager mDBManager;
	private ListView mListView;
	private Button mEditButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		mDBManager = new DBManager(this);
		mListView = (ListView) findViewById(R.id.collect_list);
		mEditButton = (Button) findViewById(R.id.collect_edit);
		mEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHide = !showOrHide;
				if (!showOrHide) {
					// Second tap: the items gathered while editing are deleted from the database.
					mDBManager.delete(mList);
				}
				load();
			}
		});
		// Static fields outlive the activity, so edit mode is reset on each create.
		showOrHide = false;
		load();
	}

	private void load() {
		// Emptied on every reload, so choices never carry into the next edit.
		mList.clear();
		mEditButton.setText(showOrHide ? "删除" : "编辑");
		mListView.setAdapter(new CollectItemAdapter(this, mDBManager.query()));
	}
}

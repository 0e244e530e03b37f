/*
 * Binds collected items into list rows showing title, date, and a type icon with its label. Each
 * row's checkbox state is held in a static list of Booleans, indexed by row position. Checking or
 * unchecking a row adds or removes its item in the shared CollectActivity.mList.
 * CollectActivity.showOrHide decides whether checkboxes are shown. The constructor sizes the state
 * list to the item count, so it must run before any row is bound.
 */
package com.jaldemex.cntv5_new.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.CollectActivity;
import com.jaldemex.cntv5_new.model.CollectItem;

import java.util.ArrayList;

public class CollectItemAdapter extends BaseAdapter {
	private ArrayList<CollectItem> mArrayList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Static, so every instance shares one list, and each constructor replaces it with one false
	 * per item present at that moment. mArrayList must not grow afterwards, because
	 * cbStatus.get(index) has an entry only for the positions that existed then.
	 */
	private static ArrayList<Boolean> cbStatus;

	public CollectItemAdapter(Context context, ArrayList<CollectItem> arrayList) {
		mContext = context;
		mArrayList = arrayList;
		mLayoutInflater = LayoutInflater.from(mContext);
		cbStatus = new ArrayList<Boolean>(mArrayList.size());
		for (int i = 0; i < mArrayList.size(); i++) {
			cbStatus.add(false);
		}
	}

	@Override
	public int getCount() {
		// Size is never negative, so this returns the size, and an empty list gives zero rows.
		return mArrayList.size() > 0 ? mArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy of the position, captured by the checkbox listener so it writes to this row's
		// slot.
		final int index = position;
		Log.v("111", position + "");
		ViewHolder viewHolder;
		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.activity_collect_listview_item, null);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.collect_title);
			viewHolder.titleText.setTextColor(Color.BLACK); // 设置颜色
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.collect_date);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.collect_attri); // 新闻类型
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.collect_check); // 删除状态选择
			viewHolder.typeView = (TextView) convertView
					.findViewById(R.id.collect_attri_text); // 类型文字
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(mArrayList.get(position).getmTitle());
		viewHolder.dateText.setText(mArrayList.get(position).getmDate());
		// 设置类型图标和文字
		choseImage(viewHolder.image, viewHolder.typeView, mArrayList.get(position)
				.getmType());
		
		// The listener is replaced before setChecked below. Restoring this row's state on a
		// recycled view therefore reaches this row's listener, not the one for the row the view
		// showed before.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Keeping the state by position lets it survive view recycling, since the CheckBox
				// itself is reused across rows.
				cbStatus.set(index, isChecked);
				if(isChecked){
					try{
						// Items go into the activity's shared static list; any exception from add
						// or remove is printed and swallowed.
						CollectActivity.mList.add(mArrayList.get(index)); 
					}catch(Exception e ){
						e.printStackTrace();
					}
				}else{
					try{
						CollectActivity.mList.remove((mArrayList.get(index)));
					}catch(Exception e ){
						e.printStackTrace();
					}
				}
			}
		});
		// Restores the stored state for this position on a fresh or recycled view.
		viewHolder.checkBox.setChecked(cbStatus.get(index));
		
		// INVISIBLE rather than GONE keeps the checkbox's space, so row layout does not shift when
		// the mode toggles.
		if (CollectActivity.showOrHide) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		}
		// A checked box stays visible even when showOrHide is false.
		if (viewHolder.checkBox.isChecked()) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setChecked(true);
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView titleText;
		TextView dateText;
		ImageView image;
		CheckBox checkBox;
		TextView typeView;
	}

	/**
	 * Types 0, 1 and 2 set both icon and label; any other value leaves whatever a recycled row
	 * showed before.
	 */
	private void choseImage(ImageView imageView, TextView textView, int type) {
		switch (type) {
		case 0:
			imageView.setBackgroundResource(R.drawable.collect_image_news);
			textView.setText("新闻");
			break;
		case 1:
			imageView.setBackgroundResource(R.drawable.collect_image_pic);
			textView.setText("图集");
			break;
		case 2:
			imageView.setBackgroundResource(R.drawable.collect_image_video);
			textView.setText("视频");
			break;
		}

	}
}

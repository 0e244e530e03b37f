/*
 * Feeds the pop-up day list shown from the title: each row is one day's date string, and the day
 * matching today's date in "MM月dd日" form is labeled "今天". getDateSection maps a chosen day to the
 * index of its first program in the flat program list passed to setData. setData must be called
 * before getDateSection, and getView needs a non-null date list.
 */
package com.renleno.live.android.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.tools.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 点击标题处弹出的日期列表适配器
 * 
 */
public class PopMenuAdapter extends BaseAdapter{


	/**
	 * 日期列表
	 */
	private ArrayList<String> dateList;

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private ImageView loadImage;
	private AnimationDrawable animationDrawable;
	
	private ArrayList<PlaybillEntityItem> allItemList;
	
	public PopMenuAdapter(Context context) {
		this.mContext=context;
		
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 设置要显示的数据源
	 * 
	 * @param dateList
	 */
	public void setData(ArrayList<String> dateList ,ArrayList<PlaybillEntityItem> allItemList) {
		// Both lists are stored by reference, so later changes made by the owner show up here.
		this.dateList = dateList;
		this.allItemList = allItemList;
	}

	public int getCount() {
		return (dateList != null && dateList.size() > 0) ? dateList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (dateList != null && dateList.get(position) != null) ? dateList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(LogUtils.DEBUG)
			LogUtils.v("getView ======= getView ====== "+ position);
		ViewHolder holder;
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(R.layout.item_popmenu, null);

			holder = new ViewHolder();
			holder.mTextView = (TextView) convertView.findViewById(R.id.textview_popmenu);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Today is formatted as "MM月dd日" and matched as a substring, so a date entry carrying
		// extra text such as a weekday still becomes "今天".
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
		
		Date date = Calendar.getInstance().getTime();
		String dateNow = format.format(date);
		
		if (dateList.get(position).contains(dateNow)) {
			holder.mTextView.setText("今天");
		} else {
			holder.mTextView.setText(dateList.get(position));
		}

		return convertView;
	}

	class ViewHolder {
		TextView mTextView;
	}
	
	/**
	 * Linear search for the first program whose date equals the chosen day. Example: program dates
	 * [A, A, B] and day B return 2. When no program matches, the result is allItemList.size().
	 */
	public int getDateSection(int position) {
		
		String date = dateList.get(position);
		int p = 0;
		while (p < allItemList.size()) {
			if(allItemList.get(p).getData_d().equals(date)){
				break;
			}
			p++;
		}
		
		return p;
	}
	
	public String getDate(int position) {
		
		String date = dateList.get(position);
		
		return date;
	}

}

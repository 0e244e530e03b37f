/*
 * Shows a list of strings as item_project rows, one TextView each, and highlights rows through
 * their text color and background. Callers set the highlight rules with setSelectItem and
 * setTextResult, and getView reads them only when it draws a row, so a change shows after the list
 * redraws.
 */
package com.renleno.live.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtato.activity.R;

import java.util.ArrayList;

public class ProjectAdapter extends BaseAdapter{

	Context mContext;
	ArrayList<String> list;

	/**
	 * -1 matches no position, so no row is highlighted by index until setSelectItem is called.
	 */
	int selectItem=-1;
	String textResult=null;
		
	public ProjectAdapter(Context context,ArrayList<String> list) {
		super();
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder{
		TextView mTextViewProject;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs once per
		// inflated view.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
            // 初始化item view
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_project, null);
			holder.mTextViewProject = (TextView) convertView.findViewById(R.id.textview_project);
			convertView.setTag(holder);
			
        } else {
        	
            holder = (ViewHolder) convertView.getTag();
            
        }
		
		holder.mTextViewProject.setText(this.list.get(position));
		// 选中项或与当前结果相同的项（"全部"除外）高亮显示
		if(position ==selectItem || list.get(position).equals(textResult) && !"全部".equals(textResult) ) {
			Log.d("dasdasdasqweqw", (position==0 && position!=selectItem)+" ");
				holder.mTextViewProject.setTextColor(mContext.getResources().getColor(R.color.live_blue));
				holder.mTextViewProject.setBackgroundResource(R.drawable.live_tab_press);
		} else {
			holder.mTextViewProject.setTextColor(mContext.getResources().getColor(cn.ixtato.player.R.color.black));
			holder.mTextViewProject.setBackgroundResource(R.drawable.live_tab);
		}
		
		return convertView;
		
	}
	
	public void setSelectItem(int selectItem){
		this.selectItem = selectItem;
	}

	public void setTextResult(String textResult) {
		this.textResult = textResult;
	}
}

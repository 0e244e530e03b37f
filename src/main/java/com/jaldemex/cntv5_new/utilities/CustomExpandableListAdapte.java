/*
 * Backs an expandable list with parallel arrays: group i shows the drawable ImageUrl[i] beside the
 * text GroupName[i], and its children are the strings in ChildName[i]. Counts and items come
 * straight from array lengths and indexes, and positions double as ids, which hasStableIds reports
 * as stable.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtato.activity.R;

public class CustomExpandableListAdapte extends BaseExpandableListAdapter {

	Context context;
	int[] ImageUrl;
	private String[] GroupName;
	private String[][] ChildName;

	/**
	 * The three arrays are indexed by the same group position, so ImageUrl and ChildName need at
	 * least as many entries as GroupName, or getGroupView and getChildrenCount index past their
	 * ends.
	 */
	public CustomExpandableListAdapte(int[] imageurl, String[] groupname, String[][] childname ,Context context) {
		ImageUrl = imageurl;
		ChildName = childname;
		GroupName = groupname;
		this.context = context;
	}

	public CustomExpandableListAdapte() {
		super();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ChildName[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ChildName[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return GroupName[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return GroupName.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new row view is inflated from expander_title on each call and filled by index. The
		// image is a drawable resource id rather than a URL, since setImageResource takes an int.
		View mView = LayoutInflater.from(context).inflate(R.layout.expander_title, null);
		
		ImageView expander_title_img = (ImageView)mView.findViewById(R.id.expander_title_img);
		TextView expander_title_title = (TextView)mView.findViewById(R.id.expander_title_title);
		
		expander_title_img.setImageResource(ImageUrl[groupPosition]);
		expander_title_title.setText(getGroup(groupPosition).toString());
		return mView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View mView = LayoutInflater.from(context).inflate(R.layout.expander_item, null);
		
		TextView expander_item_title = (TextView)mView.findViewById(R.id.expander_item_title);
		
		expander_item_title.setText(getChild(groupPosition, childPosition).toString());
		
		return mView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

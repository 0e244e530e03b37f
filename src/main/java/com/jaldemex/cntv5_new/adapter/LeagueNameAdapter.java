/*
 * Lists leagues with a logo and a name, and highlights rows whose flag in the public static
 * canVisible list is true. A highlighted row shows the marker image and green text. Other code
 * sets flags by position and then has the list redrawn, and getView reads them on every bind.
 */
package com.jaldemex.cntv5_new.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.LeagueName;

import java.util.ArrayList;

public class LeagueNameAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<LeagueName> mLeagues;

	static class ViewHolder {
		ImageView mLogoView;
		TextView mNameView;
		ImageView mTransView;
	}

	/**
	 * Public and static, shared by all instances; each constructor appends one false per league
	 * without clearing. Entries from earlier instances therefore remain, and position i reads the
	 * ith entry overall.
	 */
	public static ArrayList<Boolean> canVisible = new ArrayList<Boolean>();

	public LeagueNameAdapter(Context context, ArrayList<LeagueName> leagues) {
		mContext = context;
		mLeagues = leagues;
		mInflater = LayoutInflater.from(context);
		for (int i = 0; i < mLeagues.size(); i++) {
			canVisible.add(false);
		}
	}

	@Override
	public int getCount() {
		return mLeagues.size() > 0 ? mLeagues.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mLeagues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.schedule_league_bottom,
					null);
			viewHolder.mLogoView = (ImageView) convertView
					.findViewById(R.id.schedule_league_logo);
			viewHolder.mNameView = (TextView) convertView
					.findViewById(R.id.schedule_league_name);
			viewHolder.mTransView = (ImageView) convertView
					.findViewById(R.id.schedule_league_trans);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mLogoView.setBackgroundResource(mLeagues.get(position)
				.getLeagueView());
		// Marker and colour are reset before the check, because a recycled row may still carry the
		// highlight of its previous position.
		viewHolder.mTransView.setVisibility(View.INVISIBLE);
		viewHolder.mNameView.setText(mLeagues.get(position).getLeagueName());
		viewHolder.mNameView.setTextColor(Color.BLACK);
		if (canVisible.get(position)) {
			viewHolder.mTransView.setVisibility(View.VISIBLE);
			// Highlight colour is RGB (97, 141, 13), a green.
			viewHolder.mNameView.setTextColor(Color.rgb(97, 141, 13));
		}
		return convertView;
	}

}

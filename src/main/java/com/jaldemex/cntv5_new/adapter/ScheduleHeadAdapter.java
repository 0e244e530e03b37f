/*
 * Binds match schedule rows. A match whose status is not "未开始" shows the score panel with scores,
 * status, a video link and an HH:mm time. A not-started match shows only the time panel. Both
 * cases load home and visit flags through Universal Image Loader's singleton. getVideo picks a
 * video id from the first video, or else the first news item. It wires a click that passes that id
 * to VideoLoader, with the live flag taken from the match status.
 */
package com.jaldemex.cntv5_new.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.BaseSchedule;
import com.jaldemex.cntv5_new.model.Schedule_News;
import com.jaldemex.cntv5_new.utilities.VideoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScheduleHeadAdapter extends BaseAdapter {

	private ArrayList<BaseSchedule> mMatchs;
	private LayoutInflater mInflater;
	private Context mContext;

	protected static class ViewHolder {
		ImageView homeView;
		ImageView visitView;
		RelativeLayout nowLayout;
		RelativeLayout furtLayout;
		TextView headTime;
		TextView homeScore;
		TextView visitScore;
		TextView nowBroad;
		TextView videoText;
		TextView timeText;
		ImageView midBottom;
	}

	/**
	 * Shared singleton; it must be initialised with a configuration before displayImage is first
	 * called.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private VideoLoader mVideoLoader;
	/**
	 * Holds the last chosen id between calls; getVideo overwrites it only when a match has videos
	 * or news.
	 */
	private String vid;

	public ScheduleHeadAdapter(Context context, ArrayList<BaseSchedule> items) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mMatchs = items;
		mVideoLoader = new VideoLoader(context);
	}

	@Override
	public int getCount() {
		return mMatchs.size() > 0 ? mMatchs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMatchs.get(position);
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
			convertView = mInflater.inflate(R.layout.schedule_head_item, null);
			viewHolder.homeView = (ImageView) convertView
					.findViewById(R.id.schedule_head_home_view);
			viewHolder.visitView = (ImageView) convertView
					.findViewById(R.id.schedule_head_visit_view);
			viewHolder.nowLayout = (RelativeLayout) convertView
					.findViewById(R.id.schedule_head_score);
			viewHolder.furtLayout = (RelativeLayout) convertView
					.findViewById(R.id.schedule_head_furture);
			viewHolder.homeScore = (TextView) convertView
					.findViewById(R.id.schedule_head_score_home);
			viewHolder.visitScore = (TextView) convertView
					.findViewById(R.id.schedule_head_score_visit);
			viewHolder.videoText = (TextView) convertView
					.findViewById(R.id.schedule_head_videotext);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.schedule_head_furture_time);
			viewHolder.headTime = (TextView) convertView
					.findViewById(R.id.schedule_head_score_mid);
			viewHolder.nowBroad = (TextView) convertView
					.findViewById(R.id.schedule_head_state);
			viewHolder.midBottom = (ImageView) convertView
					.findViewById(R.id.schedule_head_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final BaseSchedule bs = mMatchs.get(position);
		// Exact string comparison, so any status other than "未开始" takes the score branch;
		// getMatchStatus must not return null.
		if (!bs.getMatchStatus().equals("未开始")) {
			viewHolder.nowLayout.setVisibility(View.VISIBLE);
			viewHolder.furtLayout.setVisibility(View.GONE);
			viewHolder.homeScore.setText(bs.getHomeOutcomeScore());
			viewHolder.visitScore.setText(bs.getVisitOutcomeScore());
			viewHolder.nowBroad.setText(bs.getMatchStatus());
			// Live matches get green status text, RGB (97, 141, 13).
			if (bs.getMatchStatus().equals("正在直播")) {
				viewHolder.nowBroad.setTextColor(Color.rgb(97, 141, 13));
			}
			getVideo(bs, viewHolder.videoText, viewHolder.midBottom);
			viewHolder.headTime.setText(getMatchTime(bs.getMatchTime()));
		} else {
			// In this branch nowLayout keeps its space (INVISIBLE), whereas the other branch
			// removes furtLayout entirely (GONE).
			viewHolder.nowLayout.setVisibility(View.INVISIBLE);
			viewHolder.furtLayout.setVisibility(View.VISIBLE);
			viewHolder.timeText.setText(getMatchTime(bs.getMatchTime()));
		}
		// Loading is asynchronous and every callback is empty, so the result is only the image
		// shown in the view.
		mImageLoader.displayImage(bs.getHomeFlagURL(),viewHolder.homeView,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
			
		});
		mImageLoader.displayImage(bs.getVisitFlagURL(),viewHolder.visitView,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
			
		});
		return convertView;
	}

	/**
	 * Example: a videoList of ["v1"] gives vid "v1". With no videos but a first news item with ID
	 * 42, vid is "42". With neither, the link text and bottom image are hidden.
	 */
	public void getVideo(final BaseSchedule bs, TextView tv, ImageView iv) {

		if (bs.getVideoList() != null && bs.getVideoList().size() > 0) {
			vid = (String) bs.getVideoList().get(0);
		} else if (bs.getNewList() != null && bs.getNewList().size() > 0) {
			// News entries are cast to Schedule_News and their numeric ID is converted to a
			// string.
			vid = String.valueOf(((Schedule_News) bs.getNewList().get(0)).getNewsID());
		} else {
			tv.setVisibility(View.INVISIBLE);
			iv.setVisibility(View.INVISIBLE);
		}

		// The label depends only on the status; the listener below re-reads the status at click
		// time to choose the live flag.
		if (bs.getMatchStatus().equals("正在直播")) {
			tv.setText("视频直播");
		} else {
			tv.setText("视频集锦");
		}
		final String rowVid = vid; // this row's video, not the last row bound
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true last argument marks the request as a live stream, false as a recorded
				// highlight.
				if (bs.getMatchStatus().equals("正在直播")) {
					mVideoLoader.loadVideo(rowVid, "", "", true);
				} else {
					mVideoLoader.loadVideo(rowVid, "", "", false);
				}
			}
		});
	}

	/**
	 * Example: "3600" becomes 3,600,000 ms and formats as "01:00" in UTC. Output uses the device's
	 * default time zone and locale. A non-numeric string throws NumberFormatException.
	 */
	private String getMatchTime(String matchTime) {

		// matchTime is in seconds, as in the match list
		long matchMillis = Long.valueOf(matchTime) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String dateString = sdf.format(Long.valueOf(matchMillis));

		return dateString;
	}
}

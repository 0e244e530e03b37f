/*
 * Builds a header that shows two matches one after another, each from a BaseSchedule passed in the
 * arguments. creatView inflates an item and fills it by match status. A started or finished match
 * shows scores, its status and a video link wired by getVideo. A match not yet started shows only
 * its time from getMatchTime. Tapping the link plays the chosen video through VideoLoader, as a
 * live stream when the status is "正在直播".
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.BaseSchedule;
import com.jaldemex.cntv5_new.model.Schedule_News;

import java.text.SimpleDateFormat;

public class ScheduleHeadFragment extends Fragment {
	private Context mContext;
	private LinearLayout mContainerOne;
	/**
	 * These are static, so all instances share them; onCreateView reloads both from the arguments
	 * so each fragment shows its own pair.
	 */
	private static BaseSchedule bsOne;
	private static BaseSchedule bsTwo;
	private String vid;
	private VideoLoader mVideoLoader;
	private View mView;

	protected static class ViewHolder {
		ImageView homeView;
		ImageView visitView;
		TextView homeScore;
		TextView visitScore;
		TextView videoText;
		TextView timeText;
		RelativeLayout nowLayout;
		RelativeLayout furtLayout;
		TextView nowBroad;
		ImageView midBottom;
		TextView headTime;

	}

	public static ScheduleHeadFragment newInstance(BaseSchedule bs1, BaseSchedule bs2) {
		ScheduleHeadFragment newFragment = new ScheduleHeadFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bs1", bs1);
		bundle.putSerializable("bs2", bs2);
		newFragment.setArguments(bundle);
		bsOne=bs1;
		bsTwo=bs2;
		return newFragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		mVideoLoader=new VideoLoader(mContext);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Precondition: the fragment must be created through newInstance, which is what sets these
		// arguments.
		bsOne = (BaseSchedule) getArguments().getSerializable("bs1");
		bsTwo = (BaseSchedule) getArguments().getSerializable("bs2");
		mView = inflater.inflate(R.layout.schedule_fragment_view_one,
				container, false);
		mContainerOne = (LinearLayout) mView
				.findViewById(R.id.schedule_fragment_container);
		// Index 0 holds the first match and index 1 the second, in the order given to newInstance.
		mContainerOne.addView(creatView(bsOne), 0);
		mContainerOne.addView(creatView(bsTwo), 1);
		return mView;
	}

	private View creatView(final BaseSchedule bs) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.schedule_head_item, null);
		ViewHolder holder = new ViewHolder();
		holder.homeView = (ImageView) view
				.findViewById(R.id.schedule_head_home_view);
		holder.visitView = (ImageView) view
				.findViewById(R.id.schedule_head_visit_view);
		holder.nowLayout = (RelativeLayout) view
				.findViewById(R.id.schedule_head_score);
		holder.furtLayout = (RelativeLayout) view
				.findViewById(R.id.schedule_head_furture);
		holder.homeScore = (TextView) view
				.findViewById(R.id.schedule_head_score_home);
		holder.visitScore = (TextView) view
				.findViewById(R.id.schedule_head_score_visit);
		holder.videoText = (TextView) view
				.findViewById(R.id.schedule_head_videotext);
		holder.timeText = (TextView) view
				.findViewById(R.id.schedule_head_furture_time);
		holder.nowBroad = (TextView) view
				.findViewById(R.id.schedule_head_state);
		holder.midBottom = (ImageView) view
				.findViewById(R.id.schedule_head_bottom);
		// Any status other than "未开始" counts as started, so scores and status are shown and the
		// future-time block is removed from the layout.
		if (!bs.getMatchStatus().equals("未开始")) {
			holder.nowLayout.setVisibility(View.VISIBLE);
			holder.furtLayout.setVisibility(View.GONE);
			holder.homeScore.setText(bs.getHomeOutcomeScore());
			holder.visitScore.setText(bs.getVisitOutcomeScore());
			holder.nowBroad.setText(bs.getMatchStatus());
			// Only a live match gets the green status text.
			if (bs.getMatchStatus().equals("正在直播"))
				holder.nowBroad.setTextColor(Color.rgb(97,141,13));
			getVideo(bs, holder.videoText, holder.midBottom);
			// headTime is never bound to a view in this layout
			if (holder.headTime != null)
				holder.headTime.setText(getMatchTime(bs.getMatchTime()));
		} else {
			// INVISIBLE, unlike GONE in the other branch, still reserves the score block's space.
			holder.nowLayout.setVisibility(View.INVISIBLE);
			holder.furtLayout.setVisibility(View.VISIBLE);
			holder.timeText.setText(getMatchTime(bs.getMatchTime()));
		}
		return view;
	}

	/**
	 * Picks the id to play: the first video id, else the first news id as a string. With neither,
	 * the link text and the arrow are hidden.
	 */
	public void getVideo(final BaseSchedule bs, TextView tv, ImageView iv) {
		if (bs.getVideoList() != null && bs.getVideoList().size() > 0) {
			vid=bs.getVideoList().get(0);
		} else if (bs.getNewList() != null && bs.getNewList().size() > 0) {
			vid=String.valueOf(bs.getNewList().get(0).getNewsID());
		} else {
			tv.setVisibility(View.INVISIBLE);
			iv.setVisibility(View.INVISIBLE);
		}

		if (bs.getMatchStatus().equals("正在直播")) {
			tv.setText("视频直播");
		} else {
			tv.setText("视频集锦");
		}
		// each header item keeps the id it was built with
		final String videoId = vid;
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bs.getMatchStatus().equals("正在直播")) {
					// The last argument is true only when the match is live at click time, because
					// the status is read inside the listener rather than when the view is built.
					mVideoLoader.loadVideo(videoId, "",
							"", true);
				} else {
					mVideoLoader.loadVideo(videoId, "", "", false);
				}

			}
		});
	}

	private String getMatchTime(String matchTime) {
		// matchTime is in seconds, as in the match list
		long time = Long.valueOf(matchTime) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// DateFormat accepts a Number as epoch milliseconds, and the time is shown in the device's
		// default zone. For example, "3600" gives 3,600,000 ms, which is 01:00 in UTC. A
		// non-numeric string throws NumberFormatException.
		String dateString = sdf.format(Long.valueOf(time));
		return dateString;
	}
}

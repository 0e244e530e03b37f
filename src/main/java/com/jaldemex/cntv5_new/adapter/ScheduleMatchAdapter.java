/*
 * Binds a list of `BaseSchedule` match entries to list rows. Each row gets team names, two team
 * flags loaded through the shared `ImageLoader` singleton, and a league label. Depending on the
 * match status string, a row then shows either the score with a play button or the kick-off time.
 * `getView` inflates a row layout only when no recycled view is offered, caches its child views in
 * `ViewHolder`, then rewrites every field from the entry at `position`. Tap handlers pass either a
 * channel or a news id to the adapter's single `VideoLoader`. `toNull` stops the shared loader's
 * pending image work.
 */
package com.jaldemex.cntv5_new.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.CNTVApp;
import com.jaldemex.cntv5_new.model.BaseSchedule;
import com.jaldemex.cntv5_new.model.Schedule_News;
import com.jaldemex.cntv5_new.utilities.VideoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScheduleMatchAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor, so later changes to the caller's list appear here
	 * once the list view redraws.
	 */
	private ArrayList<BaseSchedule> mMatchs;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Only compared with "0" to pick the label format, so it must not be null or every `getView`
	 * call throws `NullPointerException`.
	 */
	private String mLeagueName;
	/**
	 * One loader per adapter, built from the same context and shared by every row's click handler.
	 */
	private VideoLoader mVideoLoader;

	public ScheduleMatchAdapter(Context context,
			ArrayList<BaseSchedule> items, String leagueName) {
		mContext = context;
		mMatchs = items;
		mLeagueName = leagueName;
		mInflater = LayoutInflater.from(context);
		mVideoLoader = new VideoLoader(context);
	}

	@Override
	public int getCount() {
		// A list size is never negative, so this returns the size unchanged; a null list throws
		// here.
		return mMatchs.size() > 0 ? mMatchs.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return mMatchs.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent the root's layout_* attributes are not applied; the list view
			// supplies its own layout params instead.
			convertView = mInflater.inflate(R.layout.schedule_list_match, null);
			holder.homeView = (ImageView) convertView
					.findViewById(R.id.schedule_list_home_logo);
			holder.visitView = (ImageView) convertView
					.findViewById(R.id.schedule_list_visit_logo);
			holder.homeName = (TextView) convertView
					.findViewById(R.id.schedule_list_home_name);
			holder.visitName = (TextView) convertView
					.findViewById(R.id.schedule_list_visit_name);
			holder.nowLayout = (RelativeLayout) convertView
					.findViewById(R.id.schedule_list_now);
			holder.furtLayout = (RelativeLayout) convertView
					.findViewById(R.id.schedule_list_furture);
			holder.homeScore = (TextView) convertView
					.findViewById(R.id.schedule_list_homescore);
			holder.visitScore = (TextView) convertView
					.findViewById(R.id.schedule_list_visitscore);
			holder.videoText = (TextView) convertView
					.findViewById(R.id.schedule_list_videotext);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.schedule_list_mid_furtime);
			holder.nowBroad = (TextView) convertView
					.findViewById(R.id.schedule_list_nowtext);
			holder.nowBroad1 = (TextView) convertView
					.findViewById(R.id.schedule_list_nowtext1);
			holder.midBottom = (ImageView)convertView
					.findViewById(R.id.schedule_list_middle_img);
			holder.midBottom1 = (ImageView) convertView
					.findViewById(R.id.schedule_list_middle_img1);
			// Storing the holder in the tag lets a recycled row skip all the `findViewById`
			// lookups below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Concatenating `""` turns a null name into the text "null" instead of throwing.
		holder.homeName.setText(mMatchs.get(position).getHomeCNName()+"");
		holder.visitName.setText(mMatchs.get(position).getVisitCNName()+"");
		
		// First matching branch wins. With league "0", type 1 and match type "X", the label is
		// alias + " " + "X", while any other league gives alias + "X" with no space. For type 2
		// outside league "0", a null match type prints "NBA null". Types other than 1 or 2 match
		// no branch, so a recycled row keeps its earlier label.
		if(mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==2
				&&mMatchs.get(position).getMatchType()==null){
			holder.nowBroad.setText("NBA");
		}else 
		if(mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==2
				&&mMatchs.get(position).getMatchType()!=null){
			holder.nowBroad.setText("NBA "+mMatchs.get(position).getMatchType());
		}else 
		if(mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==1
				&&mMatchs.get(position).getMatchType()!=null){
			holder.nowBroad.setText(mMatchs.get(position).getLeagurCNAlias()+" "+mMatchs.get(position).getMatchType());
		}else
		if(mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==1
				&&mMatchs.get(position).getMatchType()==null){
			holder.nowBroad.setText(mMatchs.get(position).getLeagurCNAlias());
		}else 
		if(!mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==2){
			holder.nowBroad.setText("NBA "+mMatchs.get(position).getMatchType());
		}else 
		if(!mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==1 
				&&mMatchs.get(position).getMatchType()!=null){
			holder.nowBroad.setText(mMatchs.get(position).getLeagurCNAlias()+mMatchs.get(position).getMatchType());
		}else 
		if(!mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==1
				&&mMatchs.get(position).getMatchType()==null){
			holder.nowBroad.setText(mMatchs.get(position).getLeagurCNAlias());
		}
		
		// Same label chain, repeated for the second label view so both show identical text.
		if(mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==2
				&&mMatchs.get(position).getMatchType()==null){
			holder.nowBroad1.setText("NBA");
		}else 
		if(mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==2
				&&mMatchs.get(position).getMatchType()!=null){
			holder.nowBroad1.setText("NBA "+mMatchs.get(position).getMatchType());
		}else 
		if(mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==1
				&&mMatchs.get(position).getMatchType()!=null){
			holder.nowBroad1.setText(mMatchs.get(position).getLeagurCNAlias()+" "+mMatchs.get(position).getMatchType());
		}else
		if(mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==1
				&&mMatchs.get(position).getMatchType()==null){
			holder.nowBroad1.setText(mMatchs.get(position).getLeagurCNAlias());
		}
		else 
		if(!mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==2){
			holder.nowBroad1.setText("NBA "+mMatchs.get(position).getMatchType());
		}else 
		if(!mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==1 
				&&mMatchs.get(position).getMatchType()!=null){
			holder.nowBroad1.setText(mMatchs.get(position).getLeagurCNAlias()+mMatchs.get(position).getMatchType());
		}else 
		if(!mLeagueName.equals("0")&& mMatchs.get(position).getScheduleType()==1
				&&mMatchs.get(position).getMatchType()==null){
			holder.nowBroad1.setText(mMatchs.get(position).getLeagurCNAlias());
		}
		
		// The status must be non-null or this throws. The three live statuses show the score block
		// and hide the kick-off block with `INVISIBLE`, so it still takes up its space.
		if (mMatchs.get(position).getMatchStatus().equals("比赛中")
				|| mMatchs.get(position).getMatchStatus().equals("半场结束")
				|| mMatchs.get(position).getMatchStatus().equals("正在直播")) {
			holder.videoText.setBackgroundResource(R.drawable.online_noxinhao);
			holder.videoText.setText("");
			holder.videoText.setVisibility(View.VISIBLE);
			holder.videoText.setOnClickListener(null); // a reused row keeps no other match's video
			holder.nowLayout.setVisibility(View.VISIBLE);
			holder.furtLayout.setVisibility(View.INVISIBLE);
			holder.homeScore.setText(mMatchs.get(position).getHomeOutcomeScore());
			holder.visitScore.setText(mMatchs.get(position).getVisitOutcomeScore());
			
			// The first video entry is the channel to play. An entry that is empty after trimming
			// counts as no video, and the news list is tried next.
			if(mMatchs.get(position).getVideoList()!=null
					&&mMatchs.get(position).getVideoList().size()>0
					&&!"".equals(mMatchs.get(position).getVideoList().get(0).toString().trim())){
				Log.v("test", mMatchs.get(position).getVideoList().get(0).toString().trim());
				holder.videoText
				.setBackgroundResource(R.drawable.league_matches_play_online);
		      	holder.videoText.setText("");
		      	holder.videoText.setVisibility(View.VISIBLE);
		      	holder.midBottom.setVisibility(View.VISIBLE);
		      	// The handler reads `mMatchs` again at click time through `position`, so it plays
		      	// whatever entry sits at that index when tapped.
		      	holder.videoText.setOnClickListener(new View.OnClickListener() {
		      		@Override
		      		public void onClick(View v) {
		      			Log.v("videotest2", mMatchs.get(position).getVideoList().get(0).toString().trim()+"11111");
		      			String channel = mMatchs.get(position).getVideoList().get(0).toString().trim();
		      			mVideoLoader.loadVideo(channel, "", "", true);
		      		}

		      	});
			}else
			if(mMatchs.get(position).getNewList()!=null
					&&mMatchs.get(position).getNewList().size()>0){
				
				// Only news type 2 gets the play button. Other types keep the no-signal background
				// and the null listener set above.
				final ArrayList<Schedule_News> sdns = mMatchs.get(position).getNewList();
				final Schedule_News sdn = sdns.get(0);
				if(sdn.getNewsType()==2){
					holder.videoText
					.setBackgroundResource(R.drawable.league_matches_play_online);
		        	holder.videoText.setText("");
		        	holder.videoText.setVisibility(View.VISIBLE);
		        	holder.midBottom.setVisibility(View.VISIBLE);
		        	holder.videoText.setOnClickListener(new View.OnClickListener() {
		        		@Override
		        		public void onClick(View v) {
		        			Log.v("videotest3", ""+mMatchs.get(position).getNewList().get(0).getNewsID());
		        			// The news id is passed as a string with the last flag false, whereas
		        			// the channel call above passes true.
		        			mVideoLoader.loadVideo(String.valueOf(sdn.getNewsID()),"","",false);
		        		}

		        	});
				}
			}
			else {
				holder.videoText.setBackgroundResource(R.drawable.online_noxinhao);
				holder.videoText.setText("");
				holder.videoText.setVisibility(View.VISIBLE);
			}
		}
		else if (mMatchs.get(position).getMatchStatus()
				.equals("比赛结束")) {
			// Resource id 0 clears the background drawable, so the plain text shows instead of an
			// icon.
			holder.videoText.setBackgroundResource(0);
			holder.videoText.setText("已结束");
			holder.videoText.setTextColor(mContext.getResources().getColor(cn.ixtato.player.R.color.black));
			holder.furtLayout.setVisibility(View.GONE);
			holder.nowLayout.setVisibility(View.VISIBLE);
			// Concatenating `""` shows a missing score as "null" rather than failing in `setText`.
			holder.homeScore.setText(mMatchs.get(position).getHomeOutcomeScore()+"");
			holder.visitScore.setText(mMatchs.get(position).getVisitOutcomeScore()+"");
			if(mMatchs.get(position).getNewList()!=null
					&&mMatchs.get(position).getNewList().size()>0
					&&!mMatchs.get(position).getNewList().toString().equals("")){
				
				final ArrayList<Schedule_News> sdns = mMatchs.get(position).getNewList();
				final Schedule_News sdn = sdns.get(0);
        		// For an ended match, tapping plays the first news entry's id through the same
        		// loader call used for live news.
        		holder.videoText
    			.setBackgroundResource(R.drawable.league_matches_viedeos);
        		holder.videoText.setText("");
        		holder.videoText.setVisibility(View.VISIBLE);
        		holder.midBottom.setVisibility(View.VISIBLE);
        		holder.videoText.setOnClickListener(new View.OnClickListener() {

        			@Override
        			public void onClick(View v) {
        				mVideoLoader.loadVideo(String.valueOf(sdn.getNewsID()),"","",false);
        			}
        			
        		});
			}
			
		}
		
		// This is a separate `if` rather than an `else`, but the status strings differ, so at most
		// one of the branches applies. The time is written only when non-empty; otherwise the time
		// view keeps whatever text it had.
		if (mMatchs.get(position).getMatchStatus().equals("未开始")) {
			holder.nowLayout.setVisibility(View.INVISIBLE);
			holder.furtLayout.setVisibility(View.VISIBLE);
			if (mMatchs.get(position).getMatchTime() != null&&!mMatchs.get(position).getMatchTime().equals("")) {
				
				holder.timeText.setText(getMatchTime(mMatchs.get(position).getMatchTime())+"");
			}
		} 

			// `displayImage` loads asynchronously with the app-wide `OptionsSch` settings. Calling
			// it on a recycled `ImageView` replaces that view's earlier request, and every
			// listener callback is left empty.
			mImageLoader.displayImage(mMatchs.get(position).getHomeFlagURL(),
					holder.homeView, CNTVApp.OptionsSch, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

					});

			mImageLoader.displayImage(mMatchs.get(position).getVisitFlagURL(),
					holder.visitView, CNTVApp.OptionsSch, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

					});

		return convertView;
	}

	/**
	 * Caches one row's child views. `midBottom` is made visible whenever a play button is shown,
	 * and is never hidden again here.
	 */
	protected static class ViewHolder {
		ImageView homeView;
		ImageView visitView;
		ImageView midBottom;
		ImageView midBottom1;
		TextView homeName;
		TextView visitName;
		RelativeLayout nowLayout;
		RelativeLayout furtLayout;
		TextView homeScore;
		TextView visitScore;
		TextView videoText;
		TextView timeText;
		TextView nowBroad;
		TextView nowBroad1;
	}
	
	
	
	/**
	 * Stops the shared `ImageLoader` singleton, so loads started by other screens stop too; any
	 * exception is printed and swallowed.
	 */
	public void toNull() {
		try {
			Log.v("null", "null");
			if(mImageLoader!=null){
				mImageLoader.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Example: "60" becomes "60000", i.e. 60,000 ms, one minute after the epoch. A string that is
	 * not all digits makes `Long.valueOf` throw `NumberFormatException`.
	 */
	private String getMatchTime(String matchTime) {
		// matchTime is in seconds; appending "000" turns it into milliseconds
		String time = matchTime.concat("000");
		long i = Long.valueOf(time);
		// Only hours and minutes are kept, formatted in the device's default time zone; the date
		// is dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String dateString = sdf.format(Long.valueOf(i));
		return dateString;
	
	}
	
}

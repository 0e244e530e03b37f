/*
 * Loads match schedules into a pull-to-refresh list, a few days per request, moving forward or
 * backward from a start date in yyyyMMdd form depending on mIsEnd. reload() resets the paging
 * state, chooses a start date from a per-league cache in the "schedule" preferences and starts a
 * ScheduleGetDataThread. Results come back as messages 10 or 11 through LoadHandler. addListView()
 * renders one list per day and calls loadMore() again while a batch holds no matches, up to a
 * limit. isbusy keeps one request in flight, and unlock() clears it when a result arrives or a
 * request fails.
 */
package com.jaldemex.cntv5_new.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.ScheduleActivity;
import com.jaldemex.cntv5_new.adapter.ScheduleMatchAdapter;
import com.jaldemex.cntv5_new.model.BaseSchedule;
import com.jaldemex.cntv5_new.model.ScheduleDay;
import com.jaldemex.cntv5_new.view.UnscrollableListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleViewLoader extends ScrollContentLoader {
	private String mLeagueName;
	private String mDate;
	private String mType;
	/**
	 * 0 makes paging step the date forward and 1 makes it step backward; it is also appended to
	 * the league name to form the cache key.
	 */
	private int mIsEnd;
	/**
	 * Set by reload() and loadMore() and cleared only by unlock(), so a call made while a request
	 * is pending does nothing.
	 */
	private boolean isbusy = false;

	private LinearLayout mContainer;
	private PullToRefreshScrollView mPushScrollView;
	private Context mContext;
	/**
	 * Counts pages: loadMore() shifts mDate (pageIndex - 1) times by three days, and every
	 * non-empty result advances it by one.
	 */
	private int pageIndex = 1;
	private Handler mHandler;
	/**
	 * While true, the next day found with matches is written to the cache as the point to resume
	 * from.
	 */
	private boolean isfirst = true;
	private ArrayList<ScheduleMatchAdapter> mAdapterList;
	private ProgressDialog progress;
	private View mMainview;
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences.Editor mWeekEditor;
	private SharedPreferences mWeekSp;

	public ScheduleViewLoader(Context context, String leagueName, String date,
			String type, int isEnd, PullToRefreshScrollView view) {
		mContext = context;
		mLeagueName = leagueName;
		mDate = date;
		mType = type;
		mIsEnd = isEnd;
		mPushScrollView = view;
		mAdapterList = new ArrayList<ScheduleMatchAdapter>();
		mSp = mContext.getSharedPreferences("schedule",
				Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		mWeekSp = mContext.getSharedPreferences("week", Context.MODE_PRIVATE);
		mWeekEditor = mWeekSp.edit();
		// The handler holds this loader only weakly, so a pending message cannot keep it alive.
		mHandler = new LoadHandler(this);
		// hasData starts at -1 and rises by one per day with matches, so a value below zero after
		// a batch means that batch was empty; getmore counts consecutive empty batches.
		hasData=-1;
		getmore=0;
	}

	private boolean isSun;
	@Override
	public void setView(View view) {
		mMainview = view;
		mContainer = (LinearLayout) mMainview
				.findViewById(R.id.schedule_fragment_container2);
	}

	/**
	 * Also dismisses the progress dialog and posts onRefreshComplete to the main looper, which
	 * ends the pull gesture even when this runs off the main thread.
	 */
	private void unlock() {
		isbusy = false;
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		Handler mainHandler = new Handler(mContext.getMainLooper());
		Runnable myRunnable = new Runnable() {
			public void run() {
				mPushScrollView.onRefreshComplete();
			}
		};
		mainHandler.post(myRunnable);
	}

	@Override
	public void reload() {
		if (!isbusy) {
			isbusy = true;
			if (progress == null) {
				progress = ProgressDialogFactory.CreateToShow(mContext,
						"正在加载，请稍候....");
			} else {
				progress.show();
			}

			// Each reload starts a new sequence: first page, empty-batch counter at zero, no
			// matches seen and the resume date not yet stored.
			pageIndex = 1;
			getmore=0;
			hasData=-1;
			isfirst = true;
			if (mContainer != null) {
				mContainer.removeAllViews();
			}
			Calendar cal = Calendar.getInstance();
			// Calendar numbers days from Sunday = 1, so 4 is Wednesday and 3 is Tuesday. Wednesday
			// re-arms the weekly flag, and the first reload on the following Tuesday clears the
			// whole schedule cache once.
			int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
			if (dayofweek == 4) {
				mWeekEditor.putBoolean("isfirst", true);
				mWeekEditor.commit();
			}
			isSun = mWeekSp.getBoolean("isfirst", true);

			if (dayofweek == 3 && isSun) {
				mEditor.clear();
				mEditor.commit();
				mWeekEditor.putBoolean("isfirst", false);
				Log.v("day",  dayofweek + "" + "isfirst");
				mWeekEditor.commit();
			}

			// The cache entry for these two league names is dropped on every reload, so they
			// always start from mDate.
			if ((mLeagueName.equals("0")) || (mLeagueName.equals("NBA"))) {
				mEditor.remove(mLeagueName + mIsEnd);
				mEditor.commit();
			}
			// The cached value is either the date of the first day that had matches or "end",
			// which addListView() writes after six empty batches in a row.
			String date = mSp.getString(mLeagueName + mIsEnd, null);

			if (date==null) {
				new ScheduleGetDataThread(mContext, mHandler, mLeagueName,
						mDate, mIsEnd, mType, "3").start();
			} else if (date.equals("end")) {
				// The loop runs six times (i from -1 to 4), so mDate moves 18 days and keeps that
				// value for later paging. Example: 20240301 with mIsEnd 0 becomes 20240319.
				getmore = 5;
				int i;
				if (mIsEnd == 0) {
					for (i = -1; i < getmore; i++) {
						mDate = getNextWeek(mDate);
					}
					new ScheduleGetDataThread(mContext, mHandler, mLeagueName,
							mDate, mIsEnd, mType, "3").start();
				}
				if (mIsEnd == 1) {
					for (i = -1; i < getmore; i++) {
						mDate = getPreWeek(mDate);
					}
					new ScheduleGetDataThread(mContext, mHandler, mLeagueName,
							mDate, mIsEnd, mType, "3").start();
				}
				// getmore is left at 4 so that the first loadMore() jumps pageIndex past it (see
				// the check at the top of loadMore).
				getmore = 4;
			} else {
				// resume from the cached date: the later one for upcoming matches, the earlier one otherwise
				long cachedDate = Long.parseLong(date);
				// Comparing yyyyMMdd values as numbers matches calendar order, for example
				// 20240315 > 20240301.
				long startDate = Long.parseLong(mDate);
				if (mIsEnd == 0) {
					if (cachedDate > startDate) {
						startDate = cachedDate;
					}
				} else {
					if (startDate > cachedDate) {
						startDate = cachedDate;
					}
				}
				new ScheduleGetDataThread(mContext, mHandler, mLeagueName,
						String.valueOf(startDate), mIsEnd, mType, "3").start();
			}

			System.gc();
		}
	}

	@Override
	public void loadMore() {
		try {
			
			if (!isbusy) {
				isbusy = true;
				if (progress == null) {
					progress = ProgressDialogFactory.CreateToShow(mContext,
							"正在加载，请稍候....");
				} else {
					progress.show();
				}

				// Once some days are shown, pageIndex is raised above getmore so paging continues
				// beyond the days already skipped, e.g. getmore 4 and pageIndex 2 gives pageIndex
				// 5.
				if (mContainer.getChildCount() > 0) {
					if(pageIndex<getmore){
						pageIndex = getmore+1;	
					}
				}
				int i;
				if (mIsEnd == 0) {
					String aimday = mDate;
					// The loop runs pageIndex - 1 times at three days each, so pageIndex 3
					// requests the date six days after mDate.
					for (i = 1; i < pageIndex; i++) {
						aimday = getNextWeek(aimday);
					}

					new ScheduleGetDataThread(mContext, mHandler, mLeagueName,
							aimday, mIsEnd, mType, "3").start();
				}
				if (mIsEnd == 1) {
					String aimDay = mDate;
					for (i = 1; i < pageIndex; i++) {
						aimDay = getPreWeek(aimDay);
					}

					new ScheduleGetDataThread(mContext, mHandler, mLeagueName,
							aimDay, mIsEnd, mType, "3").start();
				}
				System.gc();
			}
		} catch (Exception e) {
			System.gc();
			unlock();
		}

	}

	@Override
	public View getView() {

		return mMainview;
	}

	/**
	 * Message 10 clears the cache key ending in "0" when empty, and message 11 clears the key
	 * ending in "1"; both show a toast and re-arm isfirst.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			ArrayList<ScheduleDay> upcomingDays = (ArrayList<ScheduleDay>) msg.obj;
			if ((upcomingDays == null) || (upcomingDays.size() <= 0)) {
					unlock();
					mEditor.remove(mLeagueName + "0");
					mEditor.commit();
					isfirst = true;
				
					Toast.makeText(mContext, "未获取到数据", Toast.LENGTH_SHORT)
							.show();
				
			} else {
				unlock();
				// A non-empty result moves the next loadMore() one page further.
				pageIndex++;
				Runnable iRun = new Runnable() {
					@Override
					public void run() {

						addListView(mContext, mContainer, upcomingDays);
					}

				};
				// Adding the views is deferred to a later turn of this handler's looper instead of
				// running inside the message dispatch.
				mHandler.post(iRun);
			}
			break;
		case 11:
			ArrayList<ScheduleDay> finishedDays = (ArrayList<ScheduleDay>) msg.obj;

			if ((finishedDays == null) || (finishedDays.size() <= 0)) {
					unlock();
					mEditor.remove(mLeagueName + "1");
					mEditor.commit();
					isfirst = true;
				
					Toast.makeText(mContext, "未获取到数据", Toast.LENGTH_SHORT)
							.show();
				
			} else {
				unlock();
				pageIndex++;
				Runnable iRun = new Runnable() {
					@Override
					public void run() {

						addListView(mContext, mContainer, finishedDays);
					}

				};
				mHandler.post(iRun);
			}
			break;

		default:
			break;
		}

	}
	  /**
	   * Moves the date three days back using a lenient Calendar, so it crosses year boundaries:
	   * 20240102 has day of year 2, which set to -1 gives 20231230.
	   */
	  public  String getPreWeek(String date){
		    int year = Integer.valueOf(date.substring(0,4));
		    int month = Integer.valueOf(date.substring(4,6));
		    int day = Integer.valueOf(date.substring(6,8));
		    Calendar cal = Calendar.getInstance();  
	        cal.set(Calendar.YEAR, year);  
	        cal.set(Calendar.MONTH, month - 1);  
	        cal.set(Calendar.DAY_OF_MONTH, day);  
	        int inputDayOfYear = cal.get(Calendar.DAY_OF_YEAR);  
	        cal.set(Calendar.DAY_OF_YEAR, inputDayOfYear - 3);  
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  
	        return sdf.format(cal.getTime());  
		  }
		  /**
		   * Moves the date three days forward: 20241230 becomes 20250102 through the same
		   * day-of-year rollover.
		   */
		  public  String getNextWeek(String date){
			    int year = Integer.valueOf(date.substring(0,4));
			    int month = Integer.valueOf(date.substring(4,6));
			    int day = Integer.valueOf(date.substring(6,8));
			    Calendar cal = Calendar.getInstance();  
		        cal.set(Calendar.YEAR, year);  
		        cal.set(Calendar.MONTH, month - 1);  
		        cal.set(Calendar.DAY_OF_MONTH, day);  
		        int inputDayOfYear = cal.get(Calendar.DAY_OF_YEAR);  
		        cal.set(Calendar.DAY_OF_YEAR, inputDayOfYear + 3);  
		        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  
		        return sdf.format(cal.getTime());  
			  }
	/**
	 * After adding one list per day, decides whether to page on: empty batches chain into
	 * loadMore() until getmore reaches 6.
	 */
	private void addListView(Context mContext, LinearLayout mContainer,
			ArrayList<ScheduleDay> days) {
		if ((days != null) && (days.size() > 0)) {
			for (ScheduleDay day : days) {

				ListView mListView = getListView(mContext, day);
				if(mListView!=null){
				mContainer.addView(mListView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				}
				
			}
			
			// Example: three empty batches in a row leave getmore at 3, and the first batch with
			// matches resets it to 0 and sets ScheduleActivity.isCan.
			if (getmore<6 ){
				if(hasData<0){
					loadMore();
					hasData=-1;
					getmore++;
				}else{
					getmore = 0;
					hasData=-1;
					ScheduleActivity.isCan = true;
				}
				
			} else {
				
				// After the chain runs out with no matches, "end" is cached so the next reload
				// starts 18 days further on.
				if(hasData<0){
					mEditor.putString(mLeagueName + mIsEnd, "end");
					mEditor.commit();
					isfirst = false;
					ScheduleActivity.isCan = true;
				}else{
				if (isfirst) {
					mEditor.putString(mLeagueName + mIsEnd, usedate);
					mEditor.commit();
					isfirst = false;
				}
				
				ScheduleActivity.isCan = true;
				}

			}
		}
	}
    /**
     * usedate holds the date of the last rendered day that had matches.
     */
    private String usedate;
	private int getmore;
	private int hasData;

	/**
	 * Every day gets a header, but a day with no schedules gets a null adapter, so only its date
	 * row appears.
	 */
	private ListView getListView(Context mContext, ScheduleDay day) {

		ListView view = null;
		if (day != null) {
			View headerView = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_list_head, null);
			TextView date = (TextView) headerView
					.findViewById(R.id.schedule_list_head_time);
			TextView today = (TextView) headerView
					.findViewById(R.id.schedule_list_head_time1);
			date.setText(getdate(day));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String todayString = sdf.format(Long.valueOf(System
					.currentTimeMillis()));
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DAY_OF_MONTH, 1);

			if (todayString.equals(day.getDate())) {
				today.setText("今天");
			} else if (sdf.format(tomorrow.getTime()).equals(
					day.getDate())) {
				today.setText("明天");
			} else {
				today.setVisibility(View.INVISIBLE);
			}
			ArrayList<BaseSchedule> baseSchs = day.getmSchedules();
			view = new UnscrollableListView(mContext);
			ScheduleMatchAdapter smAdapter = null;
			// The first day with matches is stored as the resume date only while isfirst is true.
			if ((baseSchs != null) && (baseSchs.size() > 0)) {
				usedate = day.getDate();
				hasData++;
				smAdapter = new ScheduleMatchAdapter(mContext, baseSchs,
						mLeagueName);
				mAdapterList.add(smAdapter);
				if (isfirst) {
					mEditor.putString(mLeagueName + mIsEnd, usedate);
					mEditor.commit();
					isfirst = false;
				}
			}
			// The header is added before setAdapter and cannot be selected.
			view.addHeaderView(headerView, false, false);
			view.setAdapter(smAdapter);
			view.setDivider(null);
			view.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Calls toNull on every adapter created so far.
	 */
	@Override
	public void destroy() {
		if ((mAdapterList != null) && (mAdapterList.size() > 0))
			for (ScheduleMatchAdapter sma : mAdapterList) {
				sma.toNull();
			}
	}

	/**
	 * Builds a month-day label from a yyyyMMdd date, e.g. 20240305 gives month 3 and day 5 with
	 * the Chinese month and day characters.
	 */
	private CharSequence getdate(ScheduleDay day) {
		String dateString = day.getDate();
		String month = simpleString(dateString.substring(4, 6));
		String dayday = simpleString(dateString.substring(6, 8));
		String today = month + "月" + dayday + "日";
		return today;
	}

	/**
	 * Drops only a single leading zero: "05" becomes "5", and "10" stays as it is.
	 */
	private String simpleString(String text) {
		if (text.substring(0, 1).equals("0"))
			return text.substring(1, 2);
		else
			return text;

	}

	/**
	 * If the loader has been collected, the message is dropped.
	 */
	private static class LoadHandler extends Handler {
		private WeakReference<Object> mReference;

		public LoadHandler(Object loader) {
			this.mReference = new WeakReference<Object>(loader);

		}

		@Override
		public void handleMessage(Message msg) {
			Object object = this.mReference.get();
			if (object != null) {
				((ScheduleViewLoader) object).handleMessage(msg);
			}
		}
	}
}

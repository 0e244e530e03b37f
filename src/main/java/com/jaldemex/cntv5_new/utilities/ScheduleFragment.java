/*
 * Shows one list of league matches in a pull-to-refresh scroll view. newInstance packs league, end
 * flag, type and date into the arguments, and onCreateView reads them back. It then picks a layout
 * by the end flag and hands the container to a ScrollContentManager, which fills it. Pulling at
 * the top reloads through the manager's loader, and pulling further down loads more. onStop and
 * onDestroy release the manager and the views.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtato.activity.R;
import com.handmark.pulltorefresh.library.ExtendedScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleFragment extends Fragment {
	private PullToRefreshScrollView mUpcomingContainer;
	private PullToRefreshScrollView mFinishedContainer;
	private View mView;
	private Context mContext;
	private ScrollContentManager scrollContentManager;
	private int isEnd;
	/**
	 * These are static, so every instance shares them: the latest newInstance call or onCreateView
	 * overwrites them for all fragments.
	 */
	public static String mleagueName;
	public static String mtype;
	public static String mdate;

	public static ScheduleFragment newInstance(String leagueName, int isEnd,
			String type, String date) {
		ScheduleFragment newFragment = new ScheduleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("league", leagueName);
		bundle.putInt("end", isEnd);
		bundle.putString("type", type);
		bundle.putString("date", date);
		newFragment.setArguments(bundle);
		mleagueName = leagueName;
		mtype = type;
		mdate = date;
		return newFragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing bundle leaves isEnd at 0, so the first layout is used with whatever the
			// static fields already hold.
			isEnd = bundle.getInt("end");
			mleagueName = bundle.getString("league");
			mtype = bundle.getString("type");
			mdate = bundle.getString("date");
		}
		// Values 0 and 1 each inflate their own layout and container. Any other value builds
		// nothing and returns the current mView, which is null on a fresh fragment.
		switch (isEnd) {
		case 0:
			mView = inflater.inflate(R.layout.schedule_fragment_view_two2,
					container, false);
			mUpcomingContainer = (PullToRefreshScrollView) mView
					.findViewById(R.id.scheduel_scrollcontent_two);
			scrollContentManager=new ScrollContentManager(mContext, mUpcomingContainer);
			scrollContentManager.updateView(mleagueName, mdate, isEnd, mtype);
			mUpcomingContainer
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExtendedScrollView>() { // 刷新监听器
						@Override
						public void onRefresh(
								PullToRefreshBase<ExtendedScrollView> refreshView) {
							ScrollContentLoader scrollContentLoader = scrollContentManager
									.getScrollContentLoader();
							// With no loader yet there is nothing to refresh, so the indicator is
							// closed at once.
							if (scrollContentLoader == null)
								refreshView.onRefreshComplete();
							else {
								// At the top (scrollY 0 or less) the list reloads. Otherwise it
								// loads more only while scrollY is within one view height. For
								// example, with height 800, scrollY 500 gives -300 and calls
								// loadMore, while scrollY 900 calls neither.
								if (refreshView.getScrollY() <= 0)
									scrollContentLoader.reload();
								else if (refreshView.getScrollY()
										- refreshView.getHeight() <= 0)
									scrollContentLoader.loadMore();
							}
						}
					});

			break;
		case 1:
			mView = inflater.inflate(R.layout.schedule_fragment_view_one1,
					container, false);
			mFinishedContainer = (PullToRefreshScrollView) mView
					.findViewById(R.id.scheduel_scrollcontent_one);
			scrollContentManager=new ScrollContentManager(mContext, mFinishedContainer);
			scrollContentManager.updateView(mleagueName, mdate, isEnd, mtype);
			mFinishedContainer
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExtendedScrollView>() {// 刷新监听器
						@Override
						public void onRefresh(
								PullToRefreshBase<ExtendedScrollView> refreshView) {
							ScrollContentLoader scrollContentLoader = scrollContentManager
									.getScrollContentLoader();
							if (scrollContentLoader == null)
								refreshView.onRefreshComplete();
							else {
								if (refreshView.getScrollY() <= 0)
									scrollContentLoader.reload();
								else if (refreshView.getScrollY()
										- refreshView.getHeight() <= 0)
									scrollContentLoader.loadMore();
							}
						}
					});
			break;
		default:
			break;
		}

		return mView;
	}

	/**
	 * Only a manager that onCreateView built is told to free space; isEnd values other than 0 or 1
	 * leave it null.
	 */
	public void onStop() {
		super.onStop();
		if(scrollContentManager!=null){
			scrollContentManager.getmorespace();
		}
		System.gc();
	}
	public void onDestroy() {
		Log.v("test", "destroy");
		super.onDestroy();

		if (mFinishedContainer != null) {
			mFinishedContainer.removeAllViews();
		}

		if (mUpcomingContainer != null) {
			mUpcomingContainer.removeAllViews();
		}
		
		
		// Dropping these references after clearing the containers lets the views and the manager
		// be collected once the fragment is gone.
		scrollContentManager=null;
		mView = null;
		mFinishedContainer = null;
		mUpcomingContainer = null;
		System.gc();
	}

	/**
	 * Parses date as yyyyMMdd and returns the day three days earlier in the same format. Stepping
	 * back through DAY_OF_YEAR relies on the lenient Calendar, so day of year 2 minus 3 gives -1
	 * and rolls into the previous year. Non-numeric or shorter input throws.
	 */
	public String getPreWeek(String date) {
		int year = Integer.valueOf(date.substring(0, 4));
		int month = Integer.valueOf(date.substring(4, 6));
		int day = Integer.valueOf(date.substring(6, 8));
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		int inputDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		cal.set(Calendar.DAY_OF_YEAR, inputDayOfYear - 3);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(cal.getTime());
	}
}

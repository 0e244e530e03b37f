/*
 * Builds the playbill screen, a list of pages with pinned section headers inside a pull-to-refresh
 * view, plus a loading image, a failure panel and a bottom bar. The View subclass itself is not
 * drawn; it inflates a separate root layout, and the caller must attach getCurrentView(). The data
 * constructors record an analytics event, build views, attach the adapter and start a NetWorkTask
 * request with code 4. The result arrives in bindData, which swaps the page list into the adapter,
 * switches between the loading, list and failure panels, and increments a counter shared with the
 * pull view and any NotifyChange host. The isMyAlarmTips flag selects reserved-programme mode: the
 * adapter shows alarm data, the tip button stays hidden and pulling down does not refetch.
 */
package com.renleno.live.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.LiveActivity;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.renleno.live.android.adapter.LiveAdapter;
import com.renleno.live.android.connect.task.NetWorkTask;
import com.renleno.live.android.database.DBHelper;
import com.renleno.live.android.entity.PicaDataPage;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.entity.Result;
import com.renleno.live.android.interfaces.IBindData;
import com.renleno.live.android.interfaces.IPageList;
import com.renleno.live.android.interfaces.NotifyChange;
import com.renleno.live.android.livenavigation.PinnedHeaderListView;
import com.renleno.live.android.tools.LogUtils;
import com.renleno.live.android.tools.Util;
import com.renleno.live.android.ui.activity.WXEntryDeteilActivity;
import com.renleno.live.android.ui.activity.WebViewActivity;
import com.ut.UT;

import java.util.ArrayList;

public class LiveView extends View implements IBindData, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Context mContext;
	private RelativeLayout rootView;
	private RelativeLayout relativeLayoutBottom;
	private PinnedHeaderListView mListView;
	private LiveAdapter mLiveAdapter;
	private LinearLayout failedLayout;
	private Button failedBtn;
	private ImageView loadImage;
	private View.OnClickListener mOnClickListener;
	private PullToRefreshView mPullToRefreshView;
	private View footerView;
	private TextView myAlarmTip;
	private Button texAlarmTip;
	private ArrayList<IPageList> iPageLists;
	/**
	 * Set true once a non-empty page list has been bound; nothing resets it.
	 */
	private boolean isdata = false;
	private boolean isMyAlarmTips = false;
	/**
	 * Null when built by the alarm-mode constructor; receives what=1 on a pull refresh and what=2
	 * on the about tap.
	 */
	private Handler handler;
	private int headContentHeight;
	private int headContentWidth;
	/**
	 * Counts playbill responses with code 200, including ones with no pages; the pull view and
	 * host are told each new value.
	 */
	private int counter = 0;
	/**
	 * Outer container whose gravity is centred for the loading and failure states and left-aligned
	 * for the list.
	 */
	private LinearLayout containerLayout;
	private TextView textViewLive;
	private TextView textViewAbout;

	public LiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Main-list variant: keeps the handler, and initView must precede initDate because initDate
	 * uses mListView.
	 */
	public LiveView(Context context, LinearLayout _containerLayout, Handler _handler) {
		super(context);
		MobileAppTracker.trackEvent("index", context);
		UT.Ext.commitEvent(17, "index");
		mContext = context;
		containerLayout = _containerLayout;
		handler = _handler;
		initView();
		initDate();
		DBHelper.getInstance(mContext);
		getNetData(0);
	}

	/**
	 * Alarm-list variant: no handler, so the about and refresh messages are skipped, and the flag
	 * is set before the first fetch so bindData takes the alarm path.
	 */
	public LiveView(Context context, LinearLayout _containerLayout, boolean isMyAlarmTips) {
		super(context);
		MobileAppTracker.trackEvent("index", context);
		UT.Ext.commitEvent(17, "index");
		mContext = context;
		containerLayout = _containerLayout;
		this.isMyAlarmTips = isMyAlarmTips;
		initView();
		initDate();
		DBHelper.getInstance(mContext);
		getNetData(0);
	}

	public LiveAdapter getAdapter() {
		return mLiveAdapter;
	}

	public void setBoolean(boolean isMyAlarmTips) {
		this.isMyAlarmTips = isMyAlarmTips;
	}

	public void initView() {
		// Inflated with no parent; everything below is looked up in this tree, not in the LiveView
		// itself.
		rootView = (RelativeLayout) RelativeLayout.inflate(mContext, R.layout.common_live_view, null);
		mPullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		mListView = (PinnedHeaderListView) rootView.findViewById(R.id.section_list_view);
		mListView.setFooterDividersEnabled(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setCounter(0);
		failedLayout = (LinearLayout) rootView.findViewById(R.id.failed_layout);
		failedBtn = (Button) failedLayout.findViewById(R.id.failed_btn);
		failedBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				getNetData(0);
			}

		});
		loadImage = (ImageView) rootView.findViewById(R.id.load_anim_img);
		footerView = LayoutInflater.from(mContext).inflate(R.layout.my_alarm_tip, null);
		myAlarmTip = (TextView) this.footerView.findViewById(R.id.myAlarmTip);
		texAlarmTip = (Button) this.footerView.findViewById(R.id.tex_AlarmTip);
		// setDiviceLine depends on this footer's root being a LinearLayout whose third child is
		// the divider.
		mListView.addFooterView(this.footerView);
		texAlarmTip.setVisibility(View.GONE);
		relativeLayoutBottom =  (RelativeLayout) rootView.findViewById(R.id.relativelayout_bottom);
		// Swallows clicks on the bottom bar
		relativeLayoutBottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		textViewLive = (TextView) rootView.findViewById(R.id.textview_live);
		textViewAbout = (TextView) rootView.findViewById(R.id.textview_about);
		textViewLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url="http://sports.ixtato.cn/live/cctv5/index.shtml" ;
				mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", url));
			}
		});
		textViewAbout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 2;
				if (handler != null) // the alarm list's view has none
					handler.sendMessage(msg);
			}
		});
	}

	/**
	 * true sets the "no matching programme" text, which shows the tip button outside alarm mode;
	 * false sets "no reserved programmes" and keeps the button hidden.
	 */
	public void setTips(boolean istip) {
		if(istip) {
			getAdapter().setHeaderView();
			setTipsText("目前没有可匹配的节目内容");
		}
		else { 
			setTipsText("没有预约节目");
			getAdapter().setHeaderView();
			texAlarmTip.setVisibility(View.GONE);
		}
	}
	
	public void setBottomLayoutVisiable(boolean isShow) {
	}
	
	/**
	 * Empty text or alarm mode hides the button. Otherwise the button is shown with a listener
	 * that resets the filter to "全部", the all value, and re-checks the tips. Empty adapter data
	 * calls setTips(true), which comes back here and shows the button again. The text itself is
	 * set last in every case.
	 */
	public void setTipsText(String text) {
		if (Util.isEmpty(text) || isMyAlarmTips) {
			texAlarmTip.setVisibility(View.GONE);
		} else {
			texAlarmTip.setVisibility(View.VISIBLE);
			getAdapter().setHeaderView();
			texAlarmTip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					((LiveActivity) mContext).showHightLight();
					setProjectDate("全部");
					if (getAdapter() != null && getAdapter().getData() != null && getAdapter().getData().size() <= 0)
						setTips(true);
					else
						setTipsText("");
					Log.d("horizontallistview ", "passsssssssss ===========");
					getAdapter().setLiveSelection();
				}
			});
		}
		myAlarmTip.setText(text);
	}

	/**
	 * Index 2 is the footer's third child.
	 */
	public void setDiviceLine(boolean isV) {
		if (isV) {
			((LinearLayout) footerView).getChildAt(2).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) footerView).getChildAt(2).setVisibility(View.GONE);
		}
	}

	/**
	 * Failure state; showListView and showAnimationDrawable set the same four views to the other
	 * two states.
	 */
	public void showFailLayout() {
		loadImage.setVisibility(View.GONE);
		containerLayout.setGravity(Gravity.CENTER);
		failedLayout.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}

	public void showListView() {
		loadImage.setVisibility(View.GONE);
		containerLayout.setGravity(Gravity.LEFT);
		failedLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}
	
	public boolean failedLayoutIsShow() {
		boolean isShow = false;
		if(failedLayout.getVisibility() == View.VISIBLE) {
			isShow = true;
		} 
		return isShow;
	}
	
	public boolean loadImageIsShow() {
		boolean isShow = false;
		if(loadImage.getVisibility() == View.VISIBLE) {
			isShow = true;
		} 
		return isShow;
	}

	public void showAnimationDrawable() {
		loadImage.setVisibility(View.VISIBLE);
		containerLayout.setGravity(Gravity.CENTER);
		failedLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}

	public void showFailedBtn() {
		failedBtn.setVisibility(View.VISIBLE);
	}

	public void hideFailedBtn() {
		failedBtn.setVisibility(View.GONE);
	}
	

	/**
	 * The list and adapter are created only when absent, so a repeated call reattaches the
	 * existing data. The adapter also listens to scrolling, which drives the pinned header.
	 */
	public void initDate() {
		if (iPageLists == null){
			iPageLists = new ArrayList<IPageList>();
		}
		if (mLiveAdapter == null) {
			mLiveAdapter = new LiveAdapter(mContext, iPageLists, mListView);
		}
		mListView.setOnScrollListener(mLiveAdapter);
		mListView.setAdapter(mLiveAdapter);
		mListView.setPinnedHeaderView(LayoutInflater.from(mContext)
				.inflate(R.layout.list_section, mListView, false));
		mListView.setEnabledPinnedHeaderDynamicAlphaEffect(true);
		OnContactListItemClickListener mContactListItemClickListener = new OnContactListItemClickListener();
		mListView.setOnItemClickListener(mContactListItemClickListener);
	}

	public void setProjectDate(String projectDate) {
		mLiveAdapter.initProjectDate(projectDate);
		mLiveAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the tip, then checks the network. When online it shows the loading image and requests
	 * with the given back value. When offline it toasts if pages are already held, and otherwise
	 * shows the failure panel; for example, with an empty list the failure panel appears.
	 */
	public void getNetData(int back) {
		setTipsText("");
		if (Util.isNetworkAvailable(mContext, false)) {
			showAnimationDrawable();
			NetWorkTask task = new NetWorkTask();
			task.execute(this, 4, "http://live.sports.ixtato.cn/?m=index&c=interface&a=getPlaybill&back=" + back, mContext);
		} else {
			// Equivalent to iPageLists being non-null and holding at least one page.
			if (iPageLists != null && !(iPageLists != null && iPageLists.size() <= 0)) {
				Toast.makeText(mContext, R.string.str_check_network, Toast.LENGTH_LONG).show();
			} else
				showFailLayout();
		}
	}

	/**
	 * Same request without the network check, the loading image or clearing the tip.
	 */
	public void getNetDataSilently(int back) {
		NetWorkTask task = new NetWorkTask();
		task.execute(this, 4, "http://live.sports.ixtato.cn/?m=index&c=interface&a=getPlaybill&back=" + back, mContext);
	}

	@Override
	public void bindData(int code, Object object) {
		if (LogUtils.DEBUG) {
			LogUtils.v("常用频道联网数据 回调返回 object == " + object);
		}
		switch (code) {
		// playbill request
		case 4:
			if (object != null && object instanceof PicaDataPage) {
				PicaDataPage picaDataPage = (PicaDataPage) object;
				if (picaDataPage.getCode() == 200) {
					showListView();
					Result result = picaDataPage.getResult();
					if (LogUtils.DEBUG) {
						LogUtils.v("result == " + result);
					}
					if (result != null) {
						// The field is replaced even by a null or empty list, which later lets
						// showNoData see no pages and show the failure panel.
						iPageLists = result.getiPageLists();
						if (LogUtils.DEBUG) {
							LogUtils.v("iPageLists == " + iPageLists);
						}
						if (iPageLists != null && iPageLists.size() > 0) {
							mLiveAdapter.setDate(iPageLists);
							if (isMyAlarmTips) {
								mLiveAdapter.showMyAlarmData();
							} else {
								mLiveAdapter.notifyDataSetChanged();
							}
							setTipsText("");
							isdata = true;
						}
						// Outside alarm mode, empty adapter data gets the no-match tip; in alarm
						// mode, the no-reservation tip.
						if (mLiveAdapter != null && mLiveAdapter.getData() != null && mLiveAdapter.getData().size() <= 0 && !isMyAlarmTips) {
							setTips(true);
						}
						else if (isMyAlarmTips && mLiveAdapter.getData() != null && mLiveAdapter.getData().size() <= 0) {
							setTips(false);
						}
					} else {
						setTips(true);
					}
					// The first success makes counter 1, which later enables the refetch in
					// onHeaderRefresh.
					counter++;
					if (mContext instanceof NotifyChange) {
						NotifyChange dc = (NotifyChange) mContext;
						dc.onHeaderRefreshChanged(counter);
					} 
					mPullToRefreshView.setCounter(counter);
				} else {
					showNetWorkToast();
					showNoData();
				}

			} else {
				showNetWorkToast();
				showNoData();
			}
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * With no pages it shows the failure panel; with pages held but empty adapter data it shows
	 * the no-match tip.
	 */
	private void showNoData() {
		if (iPageLists == null || (iPageLists != null && iPageLists.size() <= 0)) {
			showFailLayout();
		} else if(mLiveAdapter == null || (mLiveAdapter != null && mLiveAdapter.getData() != null && mLiveAdapter.getData().size() <= 0)) {
			setTips(true);
		}
	}

	public View getCurrentView() {
		return rootView;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.post(new Runnable() {
			@Override
			public void run() {
				if (!isMyAlarmTips) {
					if (counter == 1) {
						NetWorkTask task = new NetWorkTask();
						task.execute(LiveView.this, 4, "http://live.sports.ixtato.cn/?m=index&c=interface&a=getPlaybill&back=3", mContext);
					}
					if (counter > 1) {
						NetWorkTask task = new NetWorkTask();
						task.execute(LiveView.this, 4, "http://live.sports.ixtato.cn/?m=index&c=interface&a=getPlaybill&back=3", mContext);
					}
					Message msg = Message.obtain();
					msg.what = 1;
					if (handler != null)
						handler.sendMessage(msg);
				} else {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			}
		});

	}

	public boolean isData() {
		return isdata;
	}

	public LiveAdapter getLiveAdapter() {
		return this.mLiveAdapter;
	}

	public PinnedHeaderListView getListView() {
		return this.mListView;
	}

	public PullToRefreshView getpullListView() {
		return this.mPullToRefreshView;
	}

	/**
	 * Only rows that resolve to a PlaybillEntityItem react. The listener tells a NotifyChange
	 * host, then opens the detail screen for a result with request code 5000, passing the mode
	 * flag, the item and the adapter's retrunplay value. mContext must be an Activity.
	 */
	class OnContactListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object object = parent.getItemAtPosition(position);
			if (object != null && object instanceof PlaybillEntityItem) {
				if (mContext instanceof NotifyChange) {
					NotifyChange dc = (NotifyChange) mContext;
					dc.onActivityChanged();
				}
				PlaybillEntityItem item = (PlaybillEntityItem) object;
				if (item != null) {
					((Activity) mContext).startActivityForResult(new Intent(mContext, WXEntryDeteilActivity.class).putExtra("isMyAlarmTips", isMyAlarmTips).putExtra("PlaybillEntityItem", item).putExtra("isretrun", mLiveAdapter.retrunplay),
							5000);
					((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}
	}

	/**
	 * A centred short toast whose empty text is replaced by the show_fail layout.
	 */
	private void showNetWorkToast() {
		Toast fail_toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		fail_toast.setGravity(Gravity.CENTER, 0, 0);

		View toast_layout = LayoutInflater.from(mContext).inflate(R.layout.show_fail, null);

		fail_toast.setView(toast_layout);
		fail_toast.show();
	}

}

/*
 * The main wall page: a pull-to-refresh web view loading the mainframe URL, an action bar with a
 * search box, and a five-tab bottom bar. The action bar also gets a wall switcher when there is
 * more than one wall. Data must come from setDataService or saved state before onCreateView,
 * because loadViewContent reads mEwall2Data. If any URL is missing, GetInitDataTask fetches it and
 * initUI runs on success; otherwise initUI runs at once. The search page returns a keyword through
 * onFragmentResult, which rewrites the mainframe keyword parameter and reloads.
 */
package com.taobao.munion.ewall2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.actionbar.SwitchWallAction;
import com.taobao.munion.common.fragment.BaseFragment;
import com.taobao.munion.common.fragment.FragmentPageManager;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.taobao.munion.ewall.ui.fragments.FavGroupFragment;
import com.taobao.munion.ewall.ui.fragments.MyMunionFragment;
import com.taobao.munion.net.BizResponse;
import com.taobao.munion.net.HttpError;
import com.taobao.munion.net.HttpTask;
import com.taobao.munion.p4p.statistics.StatisticsTracker;
import com.taobao.munion.p4p.statistics.model.StatisticsModel;
import com.taobao.munion.requests.Ewall2DataRequest;
import com.taobao.munion.utils.Logger;
import com.taobao.munion.utils.UrlParser;
import com.taobao.munion.webview.UrlFilter;
import com.umeng.common.ufp.DeviceUtils;
import com.umeng.common.ufp.ResourceFinder;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.widget.pulltorefresh.PullToRefreshBase;

public class Ewall2MiddleViewFragment extends BaseFragment implements
		BaseFragment.OnFragmentFinishListener, BottomTabView.OnTabClickListener {
	private static final String BACK_TAB_TAG = "BACK";
	private static final String HOME_TAB_TAG = "HOME";
	private static final String FAVOURITE_TAB_TAG = "FAVOURITE";
	private static final String USER_TAB_TAG = "USER";
	private static final String TOP_TAB_TAG = "TOP";

	Context mContext;

	Ewall2Data mEwall2Data;

	// Request code
	private static final int SEARCH_REQUEST = 1;

	View mItaobaoView;

	ObservableWebView mWebView;
	PullToRefreshWebView mPullRefreshWebView;
	BottomTabView mBottomTabView;

	/**
	 * Scroll position recorded at the last bar update; greater than 0 means the page was seen as
	 * scrolled down.
	 */
	private int mWebTop = 0;

	public void setDataService(ExchangeDataService data) {
		if (data != null) {
			// Copies the service's data so later edits, such as loadUrlKeyword, do not touch it;
			// slot id, layout and landing type come from the service, not the JSON. A null service
			// leaves mEwall2Data as it was.
			mEwall2Data = new Ewall2Data(data.ewall2Data);
			mEwall2Data.slot_id = data.slot_id;
			mEwall2Data.layoutType = data.layoutType;
			mEwall2Data.landing_type = data.getLandingType();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored data replaces whatever setDataService set.
			mEwall2Data = savedInstanceState.getParcelable("data");
		}
		mContext = getActivity();

		// Screen size, type 3 and the model are set on the shared StatisticsTracker before
		// super.onCreate.
		Bundle paramsMap = new Bundle();
		paramsMap.putInt("view_width", DeviceUtils.getScreenWidth(mContext));
		paramsMap.putInt("view_height", DeviceUtils.getScreenHeight(mContext));
		StatisticsTracker.getInstance().setParams(paramsMap);
		StatisticsTracker.getInstance().setType(3);
		StatisticsTracker.getInstance().setModel(new StatisticsModel(1, 1));

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving the data lets a recreated fragment rebuild without setDataService being called
		// again.
		outState.putParcelable("data", mEwall2Data);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = (FragmentViewBase) inflater.inflate(ResourceFinder.getInstance(mContext)
				.layoutId("munion_ewall2_middle_view"), null);

		// Kept for initUI, which wraps it in the action bar's ViewAction.
		mItaobaoView = inflater.inflate(
				ResourceFinder.getInstance(getActivity()).layoutId("munion_ew2_itaobao"), null);
		mPullRefreshWebView = (PullToRefreshWebView) mMainView
				.findViewById(ResourceFinder.getInstance(mContext).viewId("pull_refresh_webview"));
		mPullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mBottomTabView = (BottomTabView) mMainView.findViewById(ResourceFinder.getInstance(mContext)
				.viewId("bottomBar"));
		mBottomTabView.setOnTabClickListener(this);
		// The five tabs fill slots 0 to 4, matching the bar's five placeholders; the tags must
		// match those tested in onTabClicked.
		mBottomTabView.addTab(new BottomTabView.CustomTabSpec(BACK_TAB_TAG, 0)
				.setIndicator(
						null,
						getResources().getDrawable(
								ResourceFinder.getInstance(getActivity()).drawableId(
										"munion_bottom_back_selector"))));
		mBottomTabView.addTab(new BottomTabView.CustomTabSpec(HOME_TAB_TAG, 1)
				.setIndicator(
						"首页",
						getResources().getDrawable(
								ResourceFinder.getInstance(getActivity()).drawableId(
										"munion_bottom_home_selector"))));
		mBottomTabView.addTab(new BottomTabView.CustomTabSpec(
				FAVOURITE_TAB_TAG, 2).setIndicator(
				"愿望清单",
				getResources().getDrawable(
						ResourceFinder.getInstance(getActivity()).drawableId(
								"munion_bottom_favourite_selector"))));
		mBottomTabView.addTab(new BottomTabView.CustomTabSpec(USER_TAB_TAG, 3)
				.setIndicator(
						"个人中心",
						getResources().getDrawable(
								ResourceFinder.getInstance(getActivity()).drawableId(
										"munion_bottom_user_selector"))));
		mBottomTabView
				.addTab(new BottomTabView.CustomTabSpec(TOP_TAB_TAG, 4)
						.setIndicator(
								"回顶部",
								getResources().getDrawable(
										ResourceFinder.getInstance(getActivity()).drawableId(
												"munion_bottombar_top"))));

		mPullRefreshWebView = (PullToRefreshWebView) mMainView
				.findViewById(ResourceFinder.getInstance(mContext).viewId("pull_refresh_webview"));
		mWebView = (ObservableWebView) mPullRefreshWebView.getRefreshableView();
		// The top tab is updated only on transitions. For scroll y of 0, 30, 60, 0: at 30 mWebTop
		// becomes 30 and the tab updates; 60 does nothing; at 0 mWebTop becomes 0 and the tab
		// updates again.
		mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {

			@Override
			public void onScroll(int x, int y) {
				// getResources and getActivity below need the fragment attached, so scroll events
				// after detaching are dropped.
				if (!isAdded()) {
					return;
				}
				if (y > 0) {
					if (mWebTop <= 0) {
						mWebTop = y;
						mBottomTabView
								.updateTab(new BottomTabView.CustomTabSpec(
										TOP_TAB_TAG, 4)
										.setIndicator(
												"回顶部",
												getResources()
														.getDrawable(
																ResourceFinder.getInstance(getActivity())
																		.drawableId("munion_bottombar_top"))));
					}
				} else {
					if (mWebTop > 0) {
						mWebTop = y;
						mBottomTabView
								.updateTab(new BottomTabView.CustomTabSpec(
										TOP_TAB_TAG, 4)
										.setIndicator(
												"回顶部",
												getResources()
														.getDrawable(
																ResourceFinder.getInstance(getActivity())
																		.drawableId("munion_bottombar_top"))));
					}
				}
			}
		});

		loadViewContent();

		return mMainView;
	}

	private void loadViewContent() {
		// On a fetch, initUI runs later from onHttpSucceed; otherwise it runs at once.
		if (mEwall2Data.needRequest()) {
			new GetInitDataTask().loadHttpContent(new Ewall2DataRequest(
					mEwall2Data));
		} else {
			initUI();
		}
	}

	private void initUI() {
		// More than one wall adds a SwitchWallAction for this slot id; otherwise that action is
		// null. Both branches open the search page with SEARCH_REQUEST, so its result reaches
		// onFragmentResult.
		if (mEwall2Data.wallCount > 1) {
			View switchWallView = inflater.inflate(
					ResourceFinder.getInstance(getActivity()).layoutId("munion_ew2_switch_wall"), null);

			mMainView.initActionBar(
					ResourceFinder.getInstance(mContext).layoutId("munion_actionbar_title_edittext"),
					new com.taobao.munion.actionbar.ViewAction(mItaobaoView, true),
					new SwitchWallAction(getActivity(), switchWallView, mEwall2Data.slot_id),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FragmentPageManager.getInstance()
									.pushPageForResult(
											Ewall2SearchFragment.class.getName(),
											SEARCH_REQUEST,
											Ewall2MiddleViewFragment.this);
						}
					});

		} else {
			mMainView
					.initActionBar(
							ResourceFinder.getInstance(mContext).layoutId("munion_actionbar_title_edittext"),
							new com.taobao.munion.actionbar.ViewAction(mItaobaoView,
									true), null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									FragmentPageManager
											.getInstance()
											.pushPageForResult(
													Ewall2SearchFragment.class
															.getName(),
													SEARCH_REQUEST,
													Ewall2MiddleViewFragment.this);
								}
							});
		}

		mMainView.setActionBarNewTaobao(false);
		mWebView.requestFocus();
		Bundle b = new Bundle();
		// The "like" entry carries the recommend URL, as do the tab arguments in onTabClicked.
		b.putString("like", mEwall2Data.recommend);
		b.putString("history", mEwall2Data.history);
		b.putInt("jifenbao_status", mEwall2Data.jifenbao_status);
		UrlFilter filter = new UrlFilter(b);

		filter.setOnFilterEventListener(new UrlFilter.OnFilterEventListener() {
			@Override
			public boolean onFilter(String url) {
				boolean isHandled = false;
				// Only URLs whose host is "mmuquery", compared case-insensitively, are
				// intercepted; their keyword goes into the search box, and true marks them
				// handled. Any other URL returns false.
				if ("mmuquery".equalsIgnoreCase(Uri.parse(url).getHost())) {
					UrlParser parser = new UrlParser(url);
					String keyword = parser.getParam("keyword");
					Logger.logDebug("onFilter keyword " + keyword);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mMainView.setActionBarEditText(keyword);
						}
					});
					isHandled = true;
				}

				return isHandled;
			}
		});

		mWebView.setUrlFilter(filter);
		Logger.logDebug("loadUrl " + mEwall2Data.mainframe);
		mWebView.loadUrl(mEwall2Data.mainframe);

		// The search box starts with the mainframe URL's keyword parameter.
		UrlParser parser = new UrlParser(mEwall2Data.mainframe);
		mMainView.setActionBarEditText(parser.getParam("keyword"));
	}

	@Override
	public void onTabClicked(String tab) {
		if (BACK_TAB_TAG.equals(tab)) {
			// Back walks web history first and clears the search text; with no history it pops the
			// page, and if nothing can be popped it finishes the activity.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				mMainView.setActionBarEditText("");
			} else {
				if (!FragmentPageManager.getInstance().popToBack()) {
					getActivity().finish();
				}
			}
		} else if (HOME_TAB_TAG.equals(tab)) {
			// Home reloads the homepage URL in the same web view instead of opening a page.
			mWebView.loadUrl(mEwall2Data.homepage);
		} else if (FAVOURITE_TAB_TAG.equals(tab)) {
			// Favourites are pushed by class name with arguments; the user page below is built and
			// pushed as an object. Both pages get the same three values.
			Bundle args = new Bundle();
			args.putString("like", mEwall2Data.recommend);
			args.putString("history", mEwall2Data.history);
			args.putInt("jifenbao_status", mEwall2Data.jifenbao_status);
			FragmentPageManager.getInstance().pushPage(
					FavGroupFragment.class.getName(), args);
		} else if (USER_TAB_TAG.equals(tab)) {
			MyMunionFragment fragment = new MyMunionFragment();

			Bundle args = new Bundle();
			args.putString("like", mEwall2Data.recommend);
			args.putString("history", mEwall2Data.history);
			args.putInt("jifenbao_status", mEwall2Data.jifenbao_status);
			fragment.setArguments(args);
			FragmentPageManager.getInstance().pushPageObject(fragment);
		} else if (TOP_TAB_TAG.equals(tab)) {
			mWebView.scrollTo(0, 0);
		}
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and then the Intent is expected to be non-null with a
		// "keyword" extra.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SEARCH_REQUEST:
				String keyword = data.getStringExtra("keyword");
				mMainView.setActionBarEditText(keyword);
				loadUrlKeyword(keyword);
				break;
			default:
				break;
			}
		}
	}

	private void loadUrlKeyword(String keyword) {
		UrlParser parser = new UrlParser(mEwall2Data.mainframe);
		// The rewritten URL replaces mainframe, so later searches start from it and saved state
		// holds it.
		mEwall2Data.mainframe = parser.setParam("keyword", keyword);
		mWebView.loadUrl(mEwall2Data.mainframe);
	}

	/**
	 * Description: Get initData Request.
	 * 
	 */
	class GetInitDataTask extends HttpTask {

		@Override
		protected void onHttpLoading(int totalSize) {
			startLoadingStatus();
			super.onHttpLoading(totalSize);
		}

		@Override
		protected void onHttpSucceed(int status, BizResponse response) {
			// The response is dropped if the activity is gone or finishing, or the fragment is
			// detached; the loading status is then not stopped.
			if (getActivity() != null && !getActivity().isFinishing()
					&& isAdded()) {
				Ewall2Data.parseFromBizResponse(mEwall2Data, response);
				initUI();
				stopLoadingStatus();
			}
		}

		@Override
		protected void onHttpFailed(int errorCode, HttpError errorMsg) {
			// On failure the default failed status is shown and initUI never runs.
			setDefaultFailedStatus();
		}
	}

}

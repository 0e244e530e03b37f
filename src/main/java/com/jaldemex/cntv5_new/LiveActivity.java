/*
 * Runs the live program guide screen. A fly-in left menu switches between the guide and the alarm
 * list, and each choice builds a LiveView whose view fills containerLayout; the title bar carries
 * a date popup, a project filter strip and a slide-out search panel. Project names are fetched
 * with NetWorkTask and come back through bindData with tag 5, which fills nameList and the
 * ProjectAdapter behind the strip. Filtering, searching and date jumps all act on LiveView's
 * adapter, then choose between its header and the no-data tips by the size of its data. The date
 * popup is rebuilt from that adapter on each opening, and the shared count field decides whether
 * it carries a "回看" header row. onActivityResult passes program details to onNewIntent and stores
 * the OAuthV2 result, fetching the nick on a worker thread.
 */
package com.jaldemex.cntv5_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ixtato.activity.R;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.renleno.live.android.adapter.PopMenuAdapter;
import com.renleno.live.android.adapter.ProjectAdapter;
import com.renleno.live.android.connect.task.NetWorkTask;
import com.renleno.live.android.entity.PicaDataPage;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.entity.Result;
import com.renleno.live.android.entity.SortEntity;
import com.renleno.live.android.image.AsyncImageLoader;
import com.renleno.live.android.interfaces.IBindData;
import com.renleno.live.android.interfaces.IPageList;
import com.renleno.live.android.interfaces.LiveAdapterNoDataTipsCallback;
import com.renleno.live.android.interfaces.NotifyChange;
import com.renleno.live.android.tools.HomeWatcher;
import com.renleno.live.android.tools.HomeWatcher.OnHomePressedListener;
import com.renleno.live.android.tools.LogUtils;
import com.renleno.live.android.tools.PicaSharedPreferences;
import com.renleno.live.android.tools.TengxunWeiBoUtils;
import com.renleno.live.android.tools.Util;
import com.renleno.live.android.ui.view.HorizontalListView;
import com.renleno.live.android.ui.view.LiveView;
import com.renleno.live.android.ui.view.Panel;
import com.renleno.live.android.ui.view.Panel.OnPanelListener;
import com.renleno.live.android.widget.FlyInMenu;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.ut.UT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * IBindData delivers NetWorkTask results to bindData; LiveView objects are built with this
 * activity and the handler below.
 */
public class LiveActivity extends BaseActivity implements IBindData,NotifyChange{

	private FlyInMenu rootView = null;
	private EditText mEditTextSearch;
	private TengxunWeiBoUtils tengxunWeiBoUtils = new TengxunWeiBoUtils();
	private LinearLayout menuLayout = null;
	private LinearLayout hostLayout = null;
	private LinearLayout containerLayout = null;
	private FrameLayout frameLayout = null;
	private Bitmap leftBitmap = null;
	private Bitmap rightBitmap = null;
	private Drawable drawable = null;
	private LinearLayout titleLayout = null;
	private ProjectAdapter adapter = null;
	private ImageView rightButton = null;
	private LinearLayout sortLayout = null;
	private AsyncImageLoader imageLoader = null;
	private LiveView liveView = null;
	private boolean is2CallBack = false;
	private int verticalMinistance = 150;
	private int minVelocity = 10;
	private boolean isMyAlarmTips = false;
	private boolean isFirstAlarmLayout = false;
	private boolean sortShowed = false;
	private TextView titleTextView;
	private ImageView spinnerImg;
	private PopupWindow window;
	private View contentView;
	private PopMenuAdapter popMenuAdapter;
	private String searchContent;
	private View headerView;
	private ListView popMenuListView;
	private ImageView dataDivision;
	private ImageView divisionImageView;
	private ImageView imageViewTitle;
	private ImageView imageViewTitle_click;
	private ImageButton imageButtonSearch;
	private Panel mToolbar;
	private ImageButton imageButtonClear;
	private HomeWatcher mHomeWatcher;
	private Toast mToast;
	private Button buttonCancel;
	private LinearLayout progresslayout;
	/**
	 * Counts look-back loads. It rises in onHeaderRefreshChanged and on each "回看" tap, and
	 * setHeaderView adds the "回看" row only while it equals exactly 1. Example: 0 at start gives no
	 * header, the first refresh makes it 1 so the popup shows the row, and tapping the row makes
	 * it 2 so the row is gone for good.
	 */
	private int count = 0;
	private final int SHOW_TYPE_TITLE_IMGE = 1;
	/**
	 * Position last tapped in the popup built by showPopContent; the handler reads it when the
	 * delayed SELECTION or SELECTIONTWO message arrives.
	 */
	private int Spostion;
	/**
	 * what-codes for handler messages: SELECTION and SELECTIONTWO finish a date jump, CLEAR
	 * updates the clear button.
	 */
	private final int SELECTION = 3;
	private final int SELECTIONTWO = 4;
	private final int CLEAR = 6;
	private ImageView imageview_arrow_up,imageview_arrow_down;


	private Button live_back;
	private HorizontalListView horizontalListView;
	private ArrayList<String> nameList;
	private TextView mTextOrther;
	private String TextChange;
	private String text_clear;
	private String nick;
	private OAuthV2 oAuth;
	/**
	 * Request code that onActivityResult matches to recognise a returned OAuthV2 authorisation.
	 */
	public static final int RESULT_CODE = 2013;
	/**
	 * Created during construction on the main thread, so its messages run on the UI thread; the
	 * text watcher and the date popup post to it instead of touching views directly.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg!=null){
				switch (msg.what) {
				// Sent 1100 ms after a smooth scroll starts; setSelection then lands exactly on
				// the date section the scroll was heading for.
				case SELECTION:
					liveView
					.getListView().setSelection(popMenuAdapter.getDateSection(Spostion));
					break;
				// Used when the popup list has a "回看" header: the header takes adapter position 0,
				// so the tapped position is shifted down by one before it is mapped to a date
				// section.
				case SELECTIONTWO:
					liveView
					.getListView().setSelection(popMenuAdapter.getDateSection(Spostion-1));
					break;
				
				case CLEAR:
					// text_clear holds the latest search text from onTextChanged; the clear button
					// shows only while that text is non-empty.
					if(text_clear !=null && !text_clear.equals("")){
						imageButtonClear.setVisibility(View.VISIBLE);
					}
					else{
						imageButtonClear.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobileAppTracker.initialize(this);
		MobileAppTracker.setPolicy(2);
		setContentView(R.layout.activity_livemain);
		mHomeWatcher = new HomeWatcher(this);
		// Paired with the "5001" written under the same key in onDestroy.
		PicaSharedPreferences.getInstance(getApplicationContext()).setKey("app_killprocess","5002");
			init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only intents that carry a "PlaybillEntityItem" extra change anything; onActivityResult
		// also routes returned detail results here.
		if(intent!=null&&intent.hasExtra("PlaybillEntityItem")){
			PlaybillEntityItem p=(PlaybillEntityItem) intent.getSerializableExtra("PlaybillEntityItem");
			// On the alarm list, a returned item whose tag is not 1 goes to changeData, and the
			// callback clears the tips when the adapter reports no data. Any other returned item
			// is merged with updateData and redrawn.
			if(intent.getBooleanExtra("isMyAlarmTips", false)){
				if(p.getTag()!=1){
					liveView.getAdapter().changeData(p);
					liveView.getAdapter().setCallback(new LiveAdapterNoDataTipsCallback() {
						
						@Override
						public void showNoDataStatus() {
							liveView.setTips(false);
							
						}
					});
					
				}
			}else{
				liveView.getAdapter().updateData(p);
				liveView.getAdapter().notifyDataSetChanged();
			}
		}
		super.onNewIntent(intent);
	}

	private void init() {
		// rootView must be looked up first, because the menu and host layouts are found inside it
		// and the container and title bar inside the host.
		rootView = (FlyInMenu) findViewById(R.id.root_view);
        mEditTextSearch = (EditText) findViewById(R.id.edittext_search);
		menuLayout = (LinearLayout) rootView.findViewById(R.id.Menu);
		hostLayout = (LinearLayout) rootView.findViewById(R.id.Host);
		containerLayout = (LinearLayout) hostLayout
				.findViewById(R.id.container);
		titleLayout = (LinearLayout) hostLayout.findViewById(R.id.titleLayout);
		
		menuLayout.setBackgroundResource(R.drawable.left_bg);
		hostLayout.setBackgroundResource(cn.ixtato.player.R.color.white);
		divisionImageView = (ImageView) hostLayout.findViewById(R.id.title_division);

		drawable = null;
		imageLoader = new AsyncImageLoader();
		
		titleTextView = (TextView) titleLayout
				.findViewById(R.id.textview_title);
		// Title shows today's month, day and weekday, e.g. " 03月07日 " followed by the weekday name
		// in the default locale; a date pick in the popup later replaces it.
		SimpleDateFormat sdf = new SimpleDateFormat(" MM月dd日 EEEE");
		titleTextView.setText(sdf.format(Calendar.getInstance().getTime()));
		spinnerImg = (ImageView) titleLayout.findViewById(R.id.spinner_img);
		frameLayout = (FrameLayout)titleLayout.findViewById(R.id.mainLayout);
		imageViewTitle = (ImageView) titleLayout.findViewById(R.id.imageView_title);
		imageViewTitle_click = (ImageView) titleLayout.findViewById(R.id.imageView_title_click);
		live_back=(Button)findViewById(R.id.live_back);
		// Back button leaves the screen and plays the platform's slide-left/right transition.
		live_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				UT.uninit();
		        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		// Installs the title and spinner click handlers; both end up with a PopWondowsClick, so a
		// tap opens showPopContent.
		showPopuWindwos(true);
		rightButton = (ImageView) hostLayout.findViewById(R.id.right_search_img);
		// Toggles the project strip and swaps the search icon to match; it resets the strip's
		// selected item to 0 on each tap and hides the soft keyboard either way.
		rightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					adapter.setSelectItem(0);
				}
				// sortLayout is assigned further down in init, which finishes before any click can
				// be delivered.
				if(sortLayout.getVisibility() == View.VISIBLE){
					rightButton.setImageResource(R.drawable.titlebar_search);
					sortLayout.setVisibility(View.GONE);
					sortShowed = false;
				}else{
					rightButton.setImageResource(R.drawable.titlebar_search_select);
					// Fetches the projects again when none are loaded yet, or when bindData
					// produced only the leading "all" tab (size 1).
					if (nameList == null || nameList.size() == 1) {
						new NetWorkTask().execute(LiveActivity.this, 5,
								"http://projects.example/?m=index&c=interface&a=getProjects");
					}
					sortLayout.setVisibility(View.VISIBLE);
					sortShowed = true;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(),0);
				
			}
		});

		sortLayout = (LinearLayout) hostLayout.findViewById(R.id.sort_layout);
		sortLayout.setVisibility(View.GONE);
		// An empty listener still makes the strip clickable, so taps on it do not fall through to
		// the list underneath.
		sortLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		mTextOrther = (TextView) sortLayout.findViewById(R.id.textOrther_project);
		horizontalListView = (HorizontalListView) sortLayout.findViewById(R.id.listview_horizontal);

		// Tapping a project tab filters the guide by that name; position indexes nameList, where 0
		// is the "all" tab.
		horizontalListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public //显示哪一档
					void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Greys out the free-text search chip, because a project tab now drives
						// the filter.
						mTextOrther.setTextColor(getResources().getColor(R.color.project_text));
						liveView.setProjectDate(nameList.get(position));
						UT.Ext.commitEvent(3,"search");
						MobileAppTracker.trackEvent("search", LiveActivity.this);//监测点
						adapter.setTextResult("");
						adapter.setSelectItem(position); // 点击哪一档 就将点击这一档变灰
						adapter.notifyDataSetInvalidated();
						// After filtering, an empty result shows the adapter's header and the
						// tips; otherwise the normal header returns and the tips text is cleared.
						if(liveView.getAdapter() != null && liveView.getAdapter().getData()!= null && liveView.getAdapter().getData().size()<=0){
							
							liveView.getAdapter().setHeaderView();
							liveView.setTips(true);
							
						}else{
							liveView.getAdapter().setHeaderViewReturn();
							liveView.setTipsText("");
						}
						Log.d("horizontallistview ", "passsssssssss ===========");
						// Only the "all" tab jumps back to the live position; any other tab calls
						// setLivereturn.
						if(position==0){
							liveView.getAdapter().setLiveSelection();
						}else{
							liveView.getAdapter().setLivereturn();
						}
					}
				});
		// The first LiveView is built here; menu clicks later replace it with fresh instances.
		if (liveView == null) {

			liveView = new LiveView(this, containerLayout,handler);
			
		}
		// 左侧菜单: 节目单, 我的预约
		OnClickListener menuClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLeftMenuClickStyle(v);
				isMyAlarmTips = v.getId() == R.id.menu_my_alarm;
				liveView = new LiveView(LiveActivity.this, containerLayout, handler);
				liveView.setBoolean(isMyAlarmTips);
				addViewToContainer(liveView.getCurrentView());
				rootView.animateToggle();
			}
		};
		menuLayout.findViewById(R.id.menu_guide).setOnClickListener(menuClick);
		menuLayout.findViewById(R.id.menu_my_alarm).setOnClickListener(menuClick);
		
		//home键的监听
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				showHightLight();
				
				showPopuWindwos(true);
				liveView.setProjectDate("全部");
				if(liveView.getAdapter() != null && liveView.getAdapter().getData()!= null && liveView.getAdapter().getData().size()<=0){
					
					liveView.getAdapter().setHeaderView();
					liveView.setTips(true);
					
				}else if(liveView.getAdapter() != null && liveView.getAdapter().getData() == null ||liveView.getAdapter() == null){
					liveView.setTipsText("");
				}else{
					liveView.getAdapter().setHeaderViewReturn();
					liveView.setTipsText("");
				}
				Log.d("horizontallistview ", "passsssssssss ===========");
				liveView.getAdapter().setLiveSelection();
				
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		// Also started in onResume and stopped in onPause, which keeps it paired with the visible
		// lifetime.
		mHomeWatcher.startWatch();
		
		
		// The title image does the same reset as Home, plus an update toast when the network is
		// up.
		imageViewTitle_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHightLight();
				showPopuWindwos(true);
				liveView.setProjectDate("全部");
				if(liveView.getAdapter() != null && liveView.getAdapter().getData()!= null && liveView.getAdapter().getData().size()<=0){
					
					liveView.getAdapter().setHeaderView();
					liveView.setTips(true);
					
				}else if(liveView.getAdapter() != null && liveView.getAdapter().getData() == null ||liveView.getAdapter() == null){
					liveView.setTipsText("");
				}else{
					liveView.getAdapter().setHeaderViewReturn();
					liveView.setTipsText("");
				}
				Log.d("horizontallistview ", "passsssssssss ===========");
				liveView.getAdapter().setLiveSelection();
				if(Util.isNetworkAvailable(LiveActivity.this, false)){
					showTotal();
				}
			}
		});

		// 设置初始主布局
		getProjectNetData();
		addViewToContainer(liveView.getCurrentView());
		
		//search  搜索控件
        mToolbar = (Panel)findViewById(R.id.panel_toolbar);
        // Opening the panel focuses the search box and toggles the soft keyboard; closing it hides
        // the clear button and the keyboard.
        mToolbar.setOnPanelListener(new OnPanelListener() {
 			@Override
 			public void onPanelOpened(Panel panel) {

 				if(mToolbar.isOpen()){
                    mEditTextSearch.setFocusable(true);
                    mEditTextSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS );
                }
 			}
 			@Override
 			public void onPanelClosed(Panel panel) { 				
 				imageButtonClear.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);
 			}
        });
        // Runs the search when the action id is IME_NULL, the id an Enter key press reports.
        // setLivereturn runs for every action, and returning false lets the default editor
        // handling continue.
        mEditTextSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_NULL){
					// searchDate must run before setText(""): clearing the box fires
					// onTextChanged, which empties searchContent.
					searchDate();
					closeToolbar();
		                 if(TextUtils.isEmpty(searchContent)){	
		                	
		                } 
				         
					mEditTextSearch.setText("");
					
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				} 
				liveView.getAdapter().setLivereturn();
				return false;
			}
		});
        // Each edit records the text for the CLEAR message, sets the project strip's selection to
        // 22 (the value the search chip also uses) and keeps a trimmed copy for searchDate.
        mEditTextSearch.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("q11111111111111111111222", s+"");
				text_clear=s+"";
				handler.sendEmptyMessage(CLEAR);
				if (adapter != null) {
					adapter.setSelectItem(22);
				}
				searchContent =s.toString().trim();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
        });
        imageButtonClear = (ImageButton)findViewById(R.id.imagebutton_clear);
        // Emptying the box fires onTextChanged, which posts CLEAR and so hides this button again.
        imageButtonClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditTextSearch.setText("");
			}
		});
		hideSortLayout();
	}

	private void sethroHeader() {
	}
	
	private void setHeaderViewChange(){
		headerView=LayoutInflater.from(this).inflate(R.layout.item_popmenu, null);
	}
	
	/**
	 * Inflates a new headerView on every call, even when no row is added; removeHeaderView later
	 * uses the field, so it refers to the most recent inflation.
	 */
	private void setHeaderView(){
		headerView=LayoutInflater.from(this).inflate(R.layout.item_popmenu, null);
		if(count==1){
		TextView textView= (TextView)headerView.findViewById(R.id.textview_popmenu);
		textView.setText("回看");
		popMenuListView.addHeaderView(headerView);
		
		}
	}
	/**
	 * isShow is captured by every listener installed here. The first title listener rebuilds and
	 * positions a popup sized from the popupWindowWidth and popupWindowHeight dimensions, and the
	 * two PopWondowsClick listeners set at the end then take over the title and the spinner.
	 */
	private void showPopuWindwos(final boolean isShow){
		titleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShow){
					contentView = LayoutInflater.from(LiveActivity.this).inflate(R.layout.popmenu,null);
					popMenuListView = (ListView)contentView.findViewById(R.id.pop_listview);
					popMenuAdapter = new PopMenuAdapter(LiveActivity.this);
					// The popup's dates and rows come from the current LiveView adapter, so the
					// list reflects whatever filter is active.
					popMenuAdapter.setData(liveView.getAdapter().getDateList(),liveView.getAdapter().getData());
					setHeaderView();
					if(popMenuAdapter.getCount() != 0){
						popMenuListView.setAdapter(popMenuAdapter);
						Log.v("setAdapter........", "pass");
					}
					popMenuAdapter.notifyDataSetChanged();
					popMenuListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							TextView mTextView = (TextView)view.findViewById(R.id.textview_popmenu);
							
							// Tapping "回看" with network loads older data quietly, counts the load
							// and drops the header; without network a failure toast appears.
							if(mTextView.getText().equals("回看")){
								if(Util.isNetworkAvailable(LiveActivity.this, false)){
									count++;
									liveView.getNetDataSilently(3);
									UT.Ext.commitEvent(4,"load look back");
									MobileAppTracker.trackEvent("load look back", LiveActivity.this);//监测点
									popMenuListView.removeHeaderView(headerView);
									
								}else{
									showNetWorkToast();
								}
								
							}else{
								
								if(mTextView.getText().equals("今天")){
									liveView.getAdapter().setLiveSelection();
								}else{
									// With a header present the tapped position is one past the
									// date index, hence position-1.
									if(popMenuListView.getHeaderViewsCount()==1){
										liveView
										.getListView().smoothScrollToPosition(popMenuAdapter.getDateSection(position-1));
								}else{
									liveView
										.getListView().smoothScrollToPosition(popMenuAdapter.getDateSection(position));
							}		}
								
							}
							window.dismiss();
							if(popMenuListView.getHeaderViewsCount()==1){
								titleTextView.setText(popMenuAdapter.getDate(position-1));
							}else {
								if(popMenuAdapter.getCount()>0)
									titleTextView.setText(popMenuAdapter.getDate(position));	
							}
						}
					});
					window = new PopupWindow(LiveActivity.this);
					window.setContentView(contentView);
					window.setFocusable(true);
					window.setTouchable(true);
					window.setOutsideTouchable(false);
					window.setBackgroundDrawable(getResources().getDrawable(R.drawable.popmenu));
					window.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
				}
				if(!window.isShowing()){
				int viewWidth = (int) getResources().getDimension(R.dimen.popupWindowWidth);
				int viewHeight = (int) getResources().getDimension(R.dimen.popupWindowHeight);
					window.setWidth(viewWidth);
					window.setHeight(viewHeight);
					// Anchored at the top of the title bar, centred, pushed down by a fifth of its
					// height.
					window.showAtLocation(titleLayout,Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,viewHeight/5);
					window.update();
					spinnerImg.setImageResource(R.drawable.live_btn_narbar_selector);
				}
			}
		});
		spinnerImg.setOnClickListener(new PopWondowsClick(isShow));
		titleTextView.setOnClickListener(new PopWondowsClick(isShow));
	}
	
	 /**
	  * Click handler for the title and the spinner: only when isShow is true does it log the
	  * event, open showPopContent and switch the spinner to its selected icon; the popup's dismiss
	  * listener restores the icon.
	  */
	 class PopWondowsClick implements OnClickListener {
	   
		private boolean isShow;
	   public PopWondowsClick(boolean isShow) {
		this.isShow=isShow;   
	}

	@Override
	public void onClick(View v) {
		Log.d("00000000000000000000000000",isShow+"" + "  11111111111111111");
		if(isShow){
			//需要更改日历的
			MobileAppTracker.trackEvent("calendar", LiveActivity.this);//监测点
			UT.Ext.commitEvent(8,"calendar");	
			showPopContent();
			spinnerImg.setImageResource(R.drawable.nav_bar_calendar_select);
		}
	}
	 
	 }
	/**
	 * Filters the guide by free text. A non-empty query with projects loaded is compared with each
	 * project name; a query matching no name gets a separate chip, and an empty query or an
	 * unloaded list restores the cached data through getCacheDate.
	 */
	private void searchDate() {		
		MobileAppTracker.trackEvent("search", LiveActivity.this);//监测点
		UT.Ext.commitEvent(5,"search");
		// nameList and adapter are set together by bindData and setProjectListView, so adapter is
		// non-null whenever this test passes.
		if(!TextUtils.isEmpty(searchContent) && nameList != null){
			liveView.getAdapter().setHeaderViewReturn();
			adapter.setTextResult(searchContent);
		for (int i = 0; i < nameList.size(); i++) {
			//显示节目
			Log.d("111111111111111111111111111111111111111", nameList.toString() + "      " +searchContent);
			// TextChange keeps its value between searches. With names ["全部","新闻"], searching "新闻"
			// sets TextChange to "新闻" and hides the chip; searching "体育" next leaves it at "新闻",
			// so the chip appears showing "体育   ".
			if(searchContent.trim().equals(nameList.get(i).trim())){
				TextChange=nameList.get(i).trim();
				}
			}
		Log.d("111111111111111111111111111111111111111111111111", TextChange + searchContent);
		if(!searchContent.trim().equals(TextChange)){
			mTextOrther.setVisibility(View.VISIBLE);
			mTextOrther.setText(searchContent+"" + "   ");
			mTextOrther.setTextColor(getResources().getColor(R.color.live_blue));
			// Tapping the chip reapplies its trimmed text as the search and sets the strip's
			// selection to 22, the value onTextChanged also uses.
			mTextOrther.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mTextOrther.setTextColor(getResources().getColor(R.color.live_blue));
					if(adapter!=null){
						adapter.setSelectItem(22);
						adapter.notifyDataSetInvalidated();
					}
					liveView.getAdapter().setSearchDate(mTextOrther.getText().toString().trim());
					liveView.getAdapter().notifyDataSetChanged();
					if(liveView.getAdapter() != null && liveView.getAdapter().getData()!= null && liveView.getAdapter().getData().size()<=0){
						liveView.setTipsText("目前没有可匹配的节目内容");
						liveView.getAdapter().setHeaderView();
					}else{
						liveView.setTipsText("");
					}
				}
			});
		}else{
			mTextOrther.setVisibility(View.GONE);
		}
	//显示节目
	liveView.getAdapter().setSearchDate(searchContent);
		}else{
			//显示所有的搜索
			liveView.getAdapter().getCacheDate();
		}
		liveView.getAdapter().notifyDataSetChanged();
		// An empty search result shows the no-match message with the adapter's header; otherwise
		// the tips text is cleared.
		if(liveView.getAdapter() != null && liveView.getAdapter().getData()!= null && liveView.getAdapter().getData().size()<=0){
			liveView.setTipsText("目前没有可匹配的节目内容");
			liveView.getAdapter().setHeaderView();
		}else{
			liveView.setTipsText("");
		}
	}

	private void closeToolbar() {
		mToolbar.setOpen(false, true);
	}

	/**
	 * 获取项目数据
	 */
	public void getProjectNetData() {
		// The response arrives in bindData with tag 5. When offline only a toast appears; the
		// search button can fetch again later.
		if (Util.isNetworkAvailable(this, false)) {
			new NetWorkTask().execute(this, 5,
					"http://projects.example/?m=index&c=interface&a=getProjects");
		} else {
			Toast.makeText(this, R.string.str_check_network, Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Keeps at most one child in the container, so switching LiveViews replaces the old view
	 * instead of stacking it.
	 */
	public void addViewToContainer(View v) {
		if (containerLayout != null) {
			if (containerLayout.getChildCount()>0) {
				containerLayout.removeAllViews();
			}
			containerLayout.addView(v);
		}
	}

   @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(LogUtils.DEBUG){
		LogUtils.v("event.getAction() ===>>>>>>>> " + event.getAction());
		LogUtils.v("keyCode ===>>>>>>>> " + keyCode);
	}
	
	// Back toggles the fly-in menu while getMExpanded() is false and finishes the screen
	// otherwise. Returning true for Back stops super from finishing it a second time.
	if(keyCode == KeyEvent.KEYCODE_BACK){
		if(!rootView.getMExpanded()){
			rootView.animateToggle();
		}else{
			finish();
			UT.uninit();
		}
	}
	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
}

	 private void hideTitleLayout(){
	        if(null!=titleLayout){
	            titleLayout.setVisibility(View.GONE);
	        }
	    }
	    private void showTitleLayout(){
	        if(null!=titleLayout){
	            titleLayout.setVisibility(View.VISIBLE);
	        }
	    }
		private void showSpinerImg(){
	        if(null==spinnerImg){
	            spinnerImg = (ImageView) titleLayout.findViewById(R.id.spinner_img);
	        }
	        spinnerImg.setVisibility(View.VISIBLE);
	    }

	    private void hideSpinerImg(){
	        if(null==spinnerImg){
	            spinnerImg = (ImageView) titleLayout.findViewById(R.id.spinner_img);
	        }
	        spinnerImg.setVisibility(View.GONE);
	    }

	    /**
	     * type SHOW_TYPE_TITLE_IMGE (1) swaps the text title for the image title and its click
	     * area; any other type shows the text from the given string resource. The views are looked
	     * up lazily when the fields are still null.
	     */
	    private void changTitleText(int resource, int type){
	        if(null==titleTextView){
	            titleTextView = (TextView) titleLayout.findViewById(R.id.textview_title);
	        }
	        if(null == imageViewTitle && null ==imageViewTitle_click){
	        	imageViewTitle = (ImageView) titleLayout
	    				.findViewById(R.id.imageView_title);
	        	imageViewTitle_click = (ImageView) titleLayout
	    				.findViewById(R.id.imageView_title_click);
	        }
	        if(type == SHOW_TYPE_TITLE_IMGE){
	        	titleTextView.setVisibility(View.GONE);
	        	imageViewTitle.setVisibility(View.VISIBLE);
	        	frameLayout.setVisibility(View.VISIBLE);
	        	imageViewTitle_click.setVisibility(View.VISIBLE);
	        	dataDivision.setVisibility(View.VISIBLE);
	        }else {
	        	titleTextView.setText(getResources().getString(resource));
		        titleTextView.setVisibility(View.VISIBLE);
		        imageViewTitle.setVisibility(View.GONE);
		        frameLayout.setVisibility(View.GONE);
		        imageViewTitle_click.setVisibility(View.GONE);
		        dataDivision.setVisibility(View.GONE);
			}

	    }

	    /**
	     * Same as the resource overload, but the text title shows the given string as it stands.
	     */
	    private void changTitleText(String value, int type){
	        if(null==titleTextView){
	            titleTextView = (TextView) titleLayout.findViewById(R.id.textview_title);
	        }
	        if(null == imageViewTitle && null ==imageViewTitle_click){
	        	imageViewTitle = (ImageView) titleLayout
	    				.findViewById(R.id.imageView_title);
	        	imageViewTitle_click = (ImageView) titleLayout
	    				.findViewById(R.id.imageView_title_click);
	        }
	        if(type == SHOW_TYPE_TITLE_IMGE){
	        	titleTextView.setVisibility(View.GONE);
	        	imageViewTitle.setVisibility(View.VISIBLE);
	        	frameLayout.setVisibility(View.VISIBLE);
	        	imageViewTitle_click.setVisibility(View.VISIBLE);
	        	dataDivision.setVisibility(View.VISIBLE);
	        }else {
	        	titleTextView.setText(value);
		        titleTextView.setVisibility(View.VISIBLE);
		        imageViewTitle.setVisibility(View.GONE);
		        frameLayout.setVisibility(View.GONE);
		        imageViewTitle_click.setVisibility(View.GONE);
		        dataDivision.setVisibility(View.GONE);
			}
	    }

	    private void hideRightButton(){
	        if(null!=rightButton){
	            rightButton.setVisibility(View.INVISIBLE);
	        }
	    }
	    private void showRightButton(){
	        if(null!=rightButton){
	        	rightButton.setVisibility(View.VISIBLE);
	        }
	    }

	   

	    private void hideSortLayout(){
	    	sortLayout.setVisibility(View.GONE);
	    }

	    private void showSortLayout(){
	    	sortLayout.setVisibility(View.VISIBLE);
	    }

	
	// 改变左侧菜单项目点击效果
	private void changeLeftMenuClickStyle(View v) {
		if (drawable == null) {
			drawable = getResources().getDrawable(R.drawable.bg_leftmenu_selected);
		}
		ScrollView mScrollView = (ScrollView) menuLayout.getChildAt(2);
		int mChildViewCount = 0;
		if(mScrollView!=null){
			mChildViewCount = ((LinearLayout)mScrollView.getChildAt(0)).getChildCount();
			for(int i=0;i<mChildViewCount;i=i+1){
				if(i%2==0){
					((LinearLayout)mScrollView.getChildAt(0)).getChildAt(i).setBackgroundResource(R.color.transparent);
					v.setBackgroundDrawable(drawable);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PicaSharedPreferences.getInstance(getApplicationContext()).setKey("app_killprocess","5001");
		UT.uninit();
		if (leftBitmap != null && !leftBitmap.isRecycled()) {
			leftBitmap.recycle();
			leftBitmap = null;
		}
		if (rightBitmap != null && !rightBitmap.isRecycled()) {
			rightBitmap.recycle();
			rightBitmap = null;
		}
		if(drawable != null){
			drawable = null;
		}
		if(rootView != null){
			rootView = null;
		}
		if(menuLayout != null){
			menuLayout = null;
		}
		if(hostLayout != null){
			hostLayout = null;
		}
		if(containerLayout != null){
			containerLayout = null;
		}
		if(liveView != null){
			liveView = null;
		}
		if(titleLayout != null){
			titleLayout = null;
		}
		if(rightButton != null){
			rightButton = null;
		}
		if(imageLoader != null){
			imageLoader = null;
		}
		if(window != null){
			window = null;
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		if(LogUtils.DEBUG){
			LogUtils.v("常用频道联网数据 回调返回");
		}

		if (tag == 5) {
			if (object != null) {
				if (object instanceof PicaDataPage) {
					PicaDataPage pictureDataPage = (PicaDataPage) object;
					// On code 200 nameList is rebuilt, starting with the all-projects tab,
					// followed by each element's name cast as SortEntity. A null result leaves
					// only that tab, which the search button treats as not loaded. Any other code
					// shows a failure toast.
					if (pictureDataPage.getCode() == 200) {
						Result result = pictureDataPage.getResult();
						ArrayList<IPageList> iPageLists  = new ArrayList<IPageList>();
						nameList = new ArrayList<String>();
						nameList.add(getString(R.string.all_project_tab));
						if (result != null) {
							iPageLists =  result.getiPageLists();
							
						}
						for (IPageList element : iPageLists) {
							SortEntity sortEntity = (SortEntity) element;
							nameList.add(sortEntity.getName());
							
						}
						// 填充工具栏
						setProjectListView(nameList);
					} else {
						Toast.makeText(this, R.string.str_network_failed,
								Toast.LENGTH_LONG).show();
					}
				}
			}

		}
	}

	/**
	 * Builds a new adapter on each call, which resets any selection and search highlight held by
	 * the old one.
	 */
	public void setProjectListView(ArrayList<String> ListViewName) {
		// 放入adapter
		adapter = new ProjectAdapter(this, ListViewName);
		horizontalListView.setAdapter(adapter);
	}

	@Override
	public void dateChanged(String date) {
	}
	
	
	/**
	 * Builds a full-width date popup on each call, with arrows that show whether more rows lie
	 * above or below. The down arrow starts visible only when there are more than 5 rows.
	 */
	private void showPopContent(){
		contentView = LayoutInflater.from(LiveActivity.this).inflate(R.layout.popmenu,null);
		imageview_arrow_up=(ImageView) contentView.findViewById(R.id.imageview_arrow_up);
		imageview_arrow_down=(ImageView) contentView.findViewById(R.id.imageview_arrow_down);
		progresslayout=(LinearLayout) contentView.findViewById(R.id.progress_layout);
		popMenuListView = (ListView)contentView.findViewById(R.id.pop_listview);
		popMenuAdapter = new PopMenuAdapter(LiveActivity.this);
		popMenuAdapter.setData(liveView.getAdapter().getDateList(),liveView.getAdapter().getData());
		setHeaderView();
		if(popMenuAdapter.getCount() != 0){
			popMenuListView.setAdapter(popMenuAdapter);
			Log.v("setAdapter........", "pass");
		}
		popMenuAdapter.notifyDataSetChanged();
		if(popMenuAdapter.getCount()>5){
			imageview_arrow_down.setVisibility(View.VISIBLE);
		}
		popMenuListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Arrows are updated only once scrolling stops: down hides at the last row and up
				// hides at the first.
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (popMenuListView.getLastVisiblePosition() == (popMenuListView.getCount() - 1)) {
						imageview_arrow_down.setVisibility(View.INVISIBLE);
					}else{
						imageview_arrow_down.setVisibility(View.VISIBLE);
						
					}
					if (popMenuListView.getFirstVisiblePosition()==0) {
						imageview_arrow_up.setVisibility(View.INVISIBLE);
					}else{
						imageview_arrow_up.setVisibility(View.VISIBLE);

					}
					break;

				default:
					break;
				}
			}	
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		popMenuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				Spostion = position;
				TextView mTextView = (TextView)view.findViewById(R.id.textview_popmenu);
				// "回看" leaves the popup open and shows the progress bar until
				// onHeaderRefreshChanged hides it.
				if(mTextView.getText().equals("回看")){
					if(Util.isNetworkAvailable(LiveActivity.this, false)){
						count++;
						liveView.getNetDataSilently(3);
						popMenuListView.removeHeaderView(headerView);
						progresslayout.setVisibility(View.VISIBLE);//设置进度图显示
						
					}else{
						showNetWorkToast();
					}
					
				}else{
					if(mTextView.getText().equals("今天")){
						liveView.getAdapter().setLiveSelection();
						window.dismiss();
					}else{
					Log.d("wwwwwwwwwwwwww", " " + popMenuListView.getHeaderViewsCount());
					// With a header, tapping position 3 scrolls to date section 2; the delayed
					// message then snaps to the same section using Spostion.
					if(popMenuListView.getHeaderViewsCount()==1){
							liveView
							.getListView().smoothScrollToPosition(popMenuAdapter.getDateSection(position-1));
							handler.sendEmptyMessageDelayed(SELECTIONTWO, 1100);
					}else {
							liveView
							.getListView().smoothScrollToPosition(popMenuAdapter.getDateSection(position));
							handler.sendEmptyMessageDelayed(SELECTION, 1100);
					}
					window.dismiss();}
				}
			}
		});
		window = new PopupWindow(LiveActivity.this);
		window.setContentView(contentView);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(false);
		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.popmenu));
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				spinnerImg.setImageResource(R.drawable.live_btn_narbar_selector);
					
				}
			
		});
		if(window != null){
			if(!window.isShowing()){
				int viewHeight = (int) getResources().getDimension(R.dimen.popupWindowHeight);
				DisplayMetrics dm = new DisplayMetrics();
			    getWindowManager().getDefaultDisplay().getMetrics(dm);  
				window.setWidth(dm.widthPixels);
				window.setHeight(viewHeight);
				// Placed below the title bar, offset by a quarter of the popup height.
				window.showAtLocation(titleLayout,Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,viewHeight/4);
				window.update();
			}
		}
	}

	@Override
	public void onHeaderRefreshChanged(int type) {
		count++;
		if(popMenuListView!=null){
			if(popMenuListView.getHeaderViewsCount()==1){
				popMenuListView.removeHeaderView(headerView);
				}
				popMenuAdapter.setData(liveView.getAdapter().getDateList(),liveView.getAdapter().getData());
				
				MobileAppTracker.trackEvent("load look back", LiveActivity.this);//监测点
				UT.Ext.commitEvent(9,"load look back");
				if(popMenuAdapter.getCount()>0){
					if(type==1){//加载更多回看
						setHeaderView();
					popMenuListView.setAdapter(popMenuAdapter);
					}
				}
			popMenuAdapter.notifyDataSetChanged();
			progresslayout.setVisibility(View.GONE);
			imageview_arrow_down.setVisibility(View.VISIBLE);
			showTotal();
		}
		
	}
	
	/**
	 * Centred toast using the show_fail layout; duration 0 is Toast.LENGTH_SHORT.
	 */
	private void showNetWorkToast(){
		Toast toast = Toast.makeText(this, "", 0);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view =inflater.inflate(R.layout.show_fail,null);
		toast.setView(view);
		toast.show();
	}


	@Override
	public void onActivityChanged() {
		if(sortLayout.getVisibility() == View.VISIBLE){
			sortLayout.setVisibility(View.GONE);
			sortShowed = false;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		mHomeWatcher.startWatch();
		MobileAppTracker.onResume(this);
		UT.Page.enter(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mHomeWatcher.stopWatch();
		MobileAppTracker.onPause(this); 
		UT.Page.leave(this);
	}

	/**
	 * Reuses one Toast object, giving it a freshly inflated show_alarm view with the update
	 * message each time so repeated calls do not stack toasts.
	 */
	private void showTotal(){
		View view = View.inflate(LiveActivity.this, R.layout.show_alarm, null);
		if(mToast == null){
			mToast = Toast.makeText(this, "", 0);
			mToast.setGravity(Gravity.TOP,0,0);
			((TextView)view.findViewById(R.id.show_info)).setText(R.string.updateData);
			mToast.setView(view);
		}else{
			((TextView)view.findViewById(R.id.show_info)).setText(R.string.updateData);
			mToast.setView(view);	
			mToast.setDuration(0);
		}
		mToast.show();
	}
	
	/**
	 * Marks the "all" tab as selected and returns the search chip to black.
	 */
	public void showHightLight() {
		if (adapter != null) {
			adapter.setSelectItem(0);
			adapter.notifyDataSetChanged();
		}
		mTextOrther.setTextColor(getResources().getColor(cn.ixtato.player.R.color.black));
	}
	/**
	 * 腾讯微博授权回调
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Code 5000 passes a returned program to onNewIntent;
		// RESULT_CODE carries an OAuthV2 object under "oauth", and only status 0 is processed.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 5000){// 节目详情返回的节目
				onNewIntent(data);
			}
			if(requestCode == RESULT_CODE){
				oAuth=(OAuthV2)data.getExtras().getSerializable("oauth");
				if(oAuth !=null){
					int code=oAuth.getStatus();
					switch (code) {
					case 0:
						String expiresIn = oAuth.getExpiresIn();
						String accsess_token = oAuth.getAccessToken();
						String penId=oAuth.getOpenid();
						String openKey=oAuth.getOpenkey();
						tengxunWeiBoUtils.saveKey(this, "penId", penId);
						tengxunWeiBoUtils.saveKey(this, "openKey", openKey);
						// 非空判断
						if (!Util.isEmpty(expiresIn)) {
							// expiresIn must be a decimal count of seconds, since parseLong throws
							// otherwise. For "604800" the stored expiry is now plus 604,800,000
							// ms.
							long mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
							tengxunWeiBoUtils.setExpiresTime(this, mExpiresTime, "QQexpiresTime");
						}
						if (!Util.isEmpty(accsess_token)) {
							tengxunWeiBoUtils.setAccessToken(this, "QQaccess_token",
									accsess_token);
						}
						final UserAPI userAPI=new UserAPI("2.a");
						
						new Thread(new Runnable() { // the profile request goes over the network
							@Override
							public void run() {
								// msg and ret come from optString, so missing keys give empty
								// strings; getString for "nick" throws if it is absent, which
								// skips to the catch. The nick is saved only when msg is "ok" in
								// any case, ret is "0" and nick is non-empty.
								try {
									String response=userAPI.info(oAuth, "json");	 
									String msg = null;
								    String ret = null;
								    if(LogUtils.DEBUG){
								    	LogUtils.v("//response === "+response);
								    }
									if(!Util.isEmpty(response)){
										 JSONObject obj = new JSONObject(response);
										if(obj != null){// "msg":"ok","ret":0"
											 msg = obj.optString("msg");
											 ret = obj.optString("ret");
										}
										   JSONObject json = new JSONObject(response);	
										   JSONObject dataJson = json.getJSONObject("data");
										   nick=dataJson.getString("nick");
										   if(!Util.isEmpty(msg)&&!Util.isEmpty(ret)){
								    			if(msg.equalsIgnoreCase("ok")&&ret.equals("0")&&!Util.isEmpty(nick)){
								    				tengxunWeiBoUtils.saveKey(LiveActivity.this, "tengxun_nick",nick);
										            // Toasts must be shown from the UI thread, so the
										            // success message is posted back with runOnUiThread.
										            runOnUiThread(new Runnable() {
										                @Override
										                public void run() {
										                    Toast.makeText(LiveActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
										                }
										            });
								    				handler.sendEmptyMessage(10);
								    			}
								    		}
										}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						break;
					default:
						break;
					}
				}
			}
		}
	}

}

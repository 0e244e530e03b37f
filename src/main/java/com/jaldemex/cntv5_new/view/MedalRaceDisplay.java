/*
 * A full-screen view with two tabs: a medal tally list and a race schedule list. The tally and an
 * initial schedule arrive as serializable extras in the launching intent. Picking a day from the
 * paged date grid, or a sport from the drop-down popup, starts a background task. That task
 * downloads and parses a schedule XML file, then posts the list to the UI-thread handler. The
 * handler swaps it into raceCards and rebuilds the race adapter. A progress dialog is shared
 * through mProgress: each task's onPreExecute creates it, and the handler or the back key
 * dismisses it.
 */
package com.jaldemex.cntv5_new.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.adapter.PageAdapter;
import com.jaldemex.cntv5_new.entity.MedalTallyRangeInfo;
import com.jaldemex.cntv5_new.entity.RaceCardInfo;
import com.jaldemex.cntv5_new.parser.RaceCardParse;
import com.jaldemex.cntv5_new.utilities.DensityUtil;
import com.jaldemex.cntv5_new.utilities.ProgressDialogFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every adapter and listener below is an inner class that reads this activity's fields directly
 * (medalTallyRanges, raceCards, data, race_item_data, inflater). Replacing those fields therefore
 * changes what the lists show on their next refresh.
 */
public class MedalRaceDisplay extends Activity{

	private static final String TAG = "MedalRaceDisplay";
	private Button bt_back;
	private Button list_bt;
	private ListView medal_listview;
	private ListView race_listview;
	private RadioButton medal_tally_radiobt;
	private RadioButton race_card_radiobt;
	private LinearLayout medal_tally_linearlayout;
	private LinearLayout race_card_linearlayout;
	private LayoutInflater inflater;
	private MedalListViewAdapter medalListViewAdapter;
	private RaceListViewAdapter raceListViewAdapter;
	private final String medal_tally_Info = "http://2014sochi.ixtato.cn/data/medal/count.xml";
	private ArrayList<MedalTallyRangeInfo> medalTallyRanges;
	private ArrayList<RaceCardInfo> raceCards;
	/**
	 * Chosen tab from the intent: 0 opens the medal tally, any other value opens the race schedule
	 * and preselects the date in datestr.
	 */
	private int tab;
	/**
	 * The handler dispatches on these codes. The popup posts 1 with the chosen sport's display
	 * name. RaceCardInfoS posts 2 with a parsed list. RaceItemSelectInfoS posts 4. Nothing shown
	 * here posts 3.
	 */
	private static final int GET_MEDAL_TALLY_INFO = 1;
	private static final int GET_RACE_CARD_LIST_INFO = 2;
	private static final int DATA_SET_ADAPTER = 3;
	private static final int GET_ITEM_LIST_INFO = 4;
	private String date;
	private Button select_race_item;
	private PopupWindow popupWindow;
	private ArrayList<String> race_item_data;
	private ArrayList<String> data;

	private ViewPager advPager = null;
	private List<View> contentGridViews = null;
	private ImageView[] dotImageViews = null;
    /**
     * Set to the index of the last page selected in advPager.
     */
    private AtomicInteger what = new AtomicInteger(0);// 原子操作类
	private GridView currentGridView;
	private DateGridViewAdapter currentGridViewAdapter;
	/**
	 * One adapter per date page, kept in page order alongside contentGridViews, so index i in both
	 * lists describes the same page.
	 */
	private ArrayList<DateGridViewAdapter> dateGridViewAdapters ;
	/**
	 * Built on the UI thread, so its handleMessage runs there. Background tasks can post results
	 * here and have the views updated safely from the main thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage( Message msg) {
			switch (msg.what) {
			case GET_MEDAL_TALLY_INFO:
				// Shows the sport name picked in the popup as the label of the sport-selection
				// button.
				select_race_item.setText((String) msg.obj);
				break;
			case GET_RACE_CARD_LIST_INFO:
				// mProgress stays null until a task's onPreExecute has run, so this catch also
				// absorbs a dismiss attempt made before any dialog exists.
				try {
				    if (mProgress.isShowing()) {
				    	mProgress.dismiss();
					   }
							 } catch (Exception e) {
				  }
				try {
					// A date-driven result resets the sport button to its default label, since the
					// list no longer shows a single sport.
					select_race_item.setText("项目赛程查询");
					ArrayList<RaceCardInfo> raceCardarry = (ArrayList<RaceCardInfo>) msg.obj;
					raceCards = raceCardarry;
					// A fresh adapter is created and attached instead of only notifying the old
					// one. The adapter reads the raceCards field that was just replaced.
					raceListViewAdapter = new RaceListViewAdapter(MedalRaceDisplay.this);
					race_listview.setAdapter(raceListViewAdapter);
					raceListViewAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				
				break;
			case DATA_SET_ADAPTER:
				try {
					race_listview.setAdapter(raceListViewAdapter);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						
					    if (mProgress.isShowing()) {
					    	mProgress.dismiss();
						   }
					} catch (Exception e1) {
					}
					
				}
				break;
			case GET_ITEM_LIST_INFO:

				try {
				    if (mProgress.isShowing()) {
				    	mProgress.dismiss();
					   }
							 } catch (Exception e) {
				  }
				try {
					ArrayList<RaceCardInfo> raceCardarry = (ArrayList<RaceCardInfo>) msg.obj;
					raceCards = raceCardarry;
					raceListViewAdapter = new RaceListViewAdapter(MedalRaceDisplay.this);
					race_listview.setAdapter(raceListViewAdapter);
					raceListViewAdapter.notifyDataSetChanged();
				
					// A sport-driven result is not tied to a day, so every date page's highlight
					// is cleared with -1 and redrawn.
					for(int i = 0; i<dateGridViewAdapters.size();i++){
						dateGridViewAdapters.get(i).setSeclection(-1);
						dateGridViewAdapters.get(i).notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Reassigned by each task's onPreExecute, so only the most recently created dialog is
	 * reachable for dismissal.
	 */
	private ProgressDialog mProgress;
	/**
	 * Number of days per date page. It drives the page count, the sublist bounds, and the
	 * page*PAGESIZE+position mapping back into data.
	 */
	private int PAGESIZE=10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medal_race_display);
		// Order matters: the intent extras and view lookups must exist before initData touches the
		// radio buttons and datestr. setData must attach adapters before setOnClickListener uses
		// currentGridView.
		getIntentInfo();
		findViewById();
		initData();
		setData();
		setOnClickListener();
	}

	/**
	 * Back dismisses any visible progress dialog, then still passes the key on, so the activity
	 * also finishes. The catch covers mProgress being null.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
			    if (mProgress.isShowing()) {
				    mProgress.dismiss();
			    }
		    }
		} catch (Exception e) {
		}
	return super.onKeyDown(keyCode, event);
	}
	private void getIntentInfo() {
		Intent intent = getIntent();
		tab = intent.getIntExtra("tab", 0);
		
		try {
			// The cast to ArrayList is unchecked. A missing extra leaves the field null, and the
			// adapters call size() on it.
			medalTallyRanges = (ArrayList<MedalTallyRangeInfo>) intent.getSerializableExtra("medal_tally_range_arraylist");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			raceCards = (ArrayList<RaceCardInfo>) intent.getSerializableExtra("race_card_arraylist");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Two-digit day string such as "18". initData matches it against the entries of data.
			datestr = intent.getStringExtra("datestr");
		} catch (Exception e) {
		}

	}

	/**
	 * Index into data of the day passed in by the caller. It stays 0 when no entry matches.
	 */
	private int dateposition;
	private void initData() {
		inflater = LayoutInflater.from(MedalRaceDisplay.this);
		data = new ArrayList<String>();
		race_item_data = new ArrayList<String>();
		
		// Display order here is the position order the popup adapter uses. The click handler in
		// SelectItemListViewAdapter maps each position to a fixed item code, so inserting or
		// reordering entries shifts those codes.
		race_item_data.add("花样滑冰");
		race_item_data.add("冰 壶");
		race_item_data.add("冰 球");
		race_item_data.add("高山滑雪");
		race_item_data.add("跳台滑雪");
		race_item_data.add("北欧两项");
		race_item_data.add("冬季两项");
		race_item_data.add("越野滑雪");
		race_item_data.add("单板滑雪");
		race_item_data.add("自由式滑雪");
		race_item_data.add("有舵雪橇");
		race_item_data.add("俯式冰橇");
		race_item_data.add("无舵雪橇");
		race_item_data.add("速度滑冰");
		race_item_data.add("短道速滑");

		
		contentGridViews = new ArrayList<View>();
		dateGridViewAdapters = new ArrayList<DateGridViewAdapter>();

		dotImageViews = new ImageView[contentGridViews.size()];
		
		// Builds zero-padded day strings for the values 7 through 23. That gives 17 entries,
		// "07","08","09","10"…"23".
		for (int i = 7; i < 16+8; i++) {
			if(i<10){
				data.add("0"+i);
			}else{
				data.add(i+"");
			}
		}
		
		//按PAGESIZE分页载入日期，每页一个GridView
		for(int i=0;i<data.size()/PAGESIZE+1;i++){
			Log.e(TAG,"载入第"+i+"页");
			GridView gridView = (GridView) inflater.inflate(R.layout.date_gridview_layout, null);
			// With 17 days and PAGESIZE 10, the loop runs 17/10+1 = 2 times. Page 0 covers indices
			// 0..9 ("07"–"16"), and page 1 covers 10..16 after end is clamped from 20 to 17. When
			// the count is an exact multiple of PAGESIZE, the last iteration yields start == end
			// and an empty page.
			int start = i*PAGESIZE;
			int end  = i*PAGESIZE+PAGESIZE;
			if( end> data.size()){
				end = data.size();
			}
			// subList is a view backed by data, so each page adapter sees exactly its slice
			// without copying.
			DateGridViewAdapter dateGridViewAdapter = new DateGridViewAdapter(data.subList(start, end), MedalRaceDisplay.this);
			gridView.setSelector( new ColorDrawable(Color.TRANSPARENT));
			gridView.setNumColumns(5);
			contentGridViews.add(gridView);
			dateGridViewAdapters.add(dateGridViewAdapter);
		}
		
		
		
		
		//载入小图标

		dotImageViews = new ImageView[contentGridViews.size()];
		// One 20-pixel dot per page is added to the viewGroup container. The first starts focused
		// to match page 0.
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);

		for (int i = 0; i < dotImageViews.length; i++) {
			ImageView imageView = new ImageView(MedalRaceDisplay.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(5, 5, 5, 5);
			dotImageViews[i] = imageView;
			if (i == 0) {
				dotImageViews[i]
						.setBackgroundResource(R.drawable.banner_dian_focus);
			} else {
				dotImageViews[i]
						.setBackgroundResource(R.drawable.banner_dian_blur);
			}

			group.addView(dotImageViews[i]);
		}
		//当前显示的是第几个tab
		if (tab==0) {
			// Medal tab: the list button and the sport selector are hidden, not removed, so the
			// header layout keeps its spacing.
			medal_tally_radiobt.setChecked(true);
			race_card_radiobt.setChecked(false);
			medal_tally_linearlayout.setVisibility(View.VISIBLE);
			race_card_linearlayout.setVisibility(View.GONE);
			list_bt.setVisibility(View.INVISIBLE);
			select_race_item.setVisibility(View.INVISIBLE);
		} else {
			medal_tally_radiobt.setChecked(false);
			race_card_radiobt.setChecked(true);
			medal_tally_linearlayout.setVisibility(View.GONE);
			race_card_linearlayout.setVisibility(View.VISIBLE);
			list_bt.setVisibility(View.VISIBLE);
			select_race_item.setVisibility(View.VISIBLE);
			
			//从上一个页面传过来的日期
			for (int i = 0; i < data.size(); i++) {
				// Finds the index of the caller's day. For example, datestr "18" gives index 11.
				if(datestr.equals((String)data.get(i))){
					dateposition  = i;
				}
			}
			// Index 11 lands on page 11/10 = 1 at in-page position 11%10 = 1, so the second cell
			// of page 1 is highlighted.
			dateGridViewAdapters.get(dateposition/PAGESIZE).setSeclection((dateposition%PAGESIZE));
			advPager.setCurrentItem(1);
			System.out.println("当前点击的是："+advPager.getCurrentItem());
			
			
			
			
		}

	}

	
	/**
	 * Only page 0's grid gets its adapter here. The other pages receive theirs in
	 * GuidePageChangeListener.onPageSelected when they are shown.
	 */
	private void setData() {

		medalListViewAdapter = new MedalListViewAdapter(MedalRaceDisplay.this);
		medal_listview.setAdapter(medalListViewAdapter);

		
		
		raceListViewAdapter = new RaceListViewAdapter(MedalRaceDisplay.this);
		
		race_listview.setAdapter(raceListViewAdapter);
		//载入界面
		advPager.setAdapter(new PageAdapter(contentGridViews));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());//监听页面的切换
		
     // The current grid and adapter start as page 0, and the initial click listener below relies
     // on that.
     currentGridView = (GridView) contentGridViews.get(0);
     currentGridViewAdapter = (DateGridViewAdapter) dateGridViewAdapters.get(0);
		currentGridView.setAdapter(currentGridViewAdapter);
	}
	private String datestr;
	private void setOnClickListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MedalRaceDisplay.this.finish();
			}
		});
		medal_tally_radiobt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				medal_tally_radiobt.setChecked(true);
				race_card_radiobt.setChecked(false);
				medal_tally_linearlayout.setVisibility(View.VISIBLE);
				race_card_linearlayout.setVisibility(View.GONE);
				list_bt.setVisibility(View.INVISIBLE);
				select_race_item.setVisibility(View.INVISIBLE);
			}
		});
		race_card_radiobt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				medal_tally_radiobt.setChecked(false);
				race_card_radiobt.setChecked(true);
				medal_tally_linearlayout.setVisibility(View.GONE);
				race_card_linearlayout.setVisibility(View.VISIBLE);
				select_race_item.setVisibility(View.VISIBLE);
				list_bt.setVisibility(View.VISIBLE);
			}
		});
		
		//项目查询
		select_race_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showPoPuWindow();
			}
		});
		

		// This listener uses position directly as the index into data, which only matches page 0,
		// where the page offset is 0. onPageSelected installs an offset-aware listener whenever a
		// page is selected.
		currentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The two-digit day is appended to a fixed year-month prefix. The result becomes
				// the file name that RaceCardInfoS requests.
				date = "2014-02-"+ data.get(position);
				RaceCardInfoS raceCardInfoS = new RaceCardInfoS();
				raceCardInfoS.execute(date);
				currentGridViewAdapter.setSeclection(position);
				currentGridViewAdapter.notifyDataSetChanged();
			}
			
			});
	}
	
	  /** 指引页面改监听器 */  
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {  
  
        @Override
		public void onPageScrollStateChanged(int state) {  
  
        }  
  
        @Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
  
        }  
        // 当前页是哪一个GridView中的项（即日期）
        public void onPageSelected(final int page) {  
            // Selecting a page updates the dots, makes that page's grid and adapter current, and
            // installs a click listener that knows the page offset.
            what.getAndSet(page);  
            // 改变如点的索引
            for (int i = 0; i < dotImageViews.length; i++) {
				// Highlights the dot for the selected page and blurs every other dot.
				dotImageViews[page].setBackgroundResource(R.drawable.banner_dian_focus);  
                if (page != i) {  
                    dotImageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);  
                }  
            }  
            currentGridView = (GridView) contentGridViews.get(page);  
            currentGridViewAdapter = dateGridViewAdapters.get(page);
            currentGridView.setAdapter(currentGridViewAdapter);
            currentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			// The page offset turns an in-page cell into a data index. For example, page 1,
    			// position 2 gives 1*10+2 = 12, which is "19".
    			public void onItemClick(AdapterView<?> parent, View view, int position,
    					long id) {
    				//页码*PAGESIZE+页内位置 即为data中的下标
    				date = "2014-02-"+ data.get(page*PAGESIZE+position);
    				RaceCardInfoS raceCardInfoS = new RaceCardInfoS();
    				raceCardInfoS.execute(date);
    				currentGridViewAdapter.setSeclection(position);
    				currentGridViewAdapter.notifyDataSetChanged();
    				// Keeps a single highlighted day across all pages by clearing the selection on
    				// every other page's adapter.
    				for(int i=0;i<dateGridViewAdapters.size();i++){
    					if(i==page){
    						continue;
    					}else{
    						dateGridViewAdapters.get(i).setSeclection(-1);
    						dateGridViewAdapters.get(i).notifyDataSetChanged();
    					}
    				}
    			}
    			
    			});
        }  
    }  
	//popupWindow-创建
	private void showPoPuWindow() {
		// Each call builds a new list view for the popup.
		final ListView popuListView = new ListView(MedalRaceDisplay.this);
		
		LinearLayout.LayoutParams popuParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		popuListView.setLayoutParams(popuParams);

		popuListView.setCacheColorHint(0);

		popuListView.setDivider(null);

		// Acts as a toggle: a visible popup is dismissed and dropped, otherwise a new one is
		// created.
		if (popupWindow != null && popupWindow.isShowing()) {

			popupWindow.dismiss();
			popupWindow = null;
			return;

		} else {
			// Popup width follows the selector button's current width, and height is 300dp
			// converted to pixels. The true flag makes it focusable so the list receives touches.
			popupWindow  = new PopupWindow(popuListView, findViewById(R.id.select_race_item).getWidth(),
					DensityUtil.dip2px(MedalRaceDisplay.this, 300.0F), true);

		}
		// A transparent background drawable is given to the popup, and the popup is anchored
		// directly below the selector button.
		ColorDrawable cd = new ColorDrawable(0x0);

		popupWindow.setBackgroundDrawable(cd);

		popupWindow.showAsDropDown(findViewById(R.id.select_race_item));
		popupWindow.setFocusable(true);
		SelectItemListViewAdapter selectItemListViewAdapter = new SelectItemListViewAdapter(MedalRaceDisplay.this);
		popuListView.setAdapter(selectItemListViewAdapter);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			   Log.d("meng","onPause2");
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findViewById() {
		bt_back = (Button) findViewById(R.id.button_back);
		list_bt = (Button) findViewById(R.id.list_bt);
		medal_tally_linearlayout = (LinearLayout) findViewById(R.id.medal_tally_linearlayout);
		race_card_linearlayout = (LinearLayout) findViewById(R.id.race_card_linearlayout);
		
		advPager = (ViewPager) findViewById(R.id.adv_pager);
		
		medal_listview = (ListView) findViewById(R.id.medal_listview);
		race_listview = (ListView) findViewById(R.id.race_listview);
		medal_tally_radiobt = (RadioButton) findViewById(R.id.medal_tally_radiobt);
		race_card_radiobt = (RadioButton) findViewById(R.id.race_card_radiobt);
		select_race_item = (Button) findViewById(R.id.select_race_item);

	}
	
	
	/**
	 * Rows come straight from medalTallyRanges in the order received, and the row index is taken
	 * as the rank.
	 */
	private class MedalListViewAdapter extends BaseAdapter {
		Context context;

		public MedalListViewAdapter(Context c) {
			context = c;

		}

		@Override
		public int getCount() {
			return medalTallyRanges.size();
		}

		@Override
		public Object getItem(int position) {
			return medalTallyRanges.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			MedalListViewHolder medalListViewHolder;
			final MedalTallyRangeInfo medalTallyRange = medalTallyRanges.get(position);

			if (convertView == null) {
				medalListViewHolder = new MedalListViewHolder();

				convertView = inflater.inflate(R.layout.medal_race_medal_display_item, null);
				
				medalListViewHolder.range_tv = (TextView) convertView
						.findViewById(R.id.range_tv);
				medalListViewHolder.country_tv = (TextView) convertView
						.findViewById(R.id.country_tv);
				medalListViewHolder.medal_count_tv = (TextView) convertView
						.findViewById(R.id.medal_count_tv);
				medalListViewHolder.silver_count_tv = (TextView) convertView
						.findViewById(R.id.silver_count_tv);
				medalListViewHolder.bronze_count_tv = (TextView) convertView
						.findViewById(R.id.bronze_count_tv);
				medalListViewHolder.total_tv = (TextView) convertView
						.findViewById(R.id.total_tv);
				convertView.setTag(medalListViewHolder);
			} else {
				medalListViewHolder = (MedalListViewHolder) convertView
						.getTag();
			}
			
			// Rank is the 1-based row position. Row 0 shows "1".
			medalListViewHolder.range_tv.setText((position+1)+"");
			medalListViewHolder.country_tv.setText(medalTallyRange.getCountry());
			medalListViewHolder.medal_count_tv.setText(medalTallyRange.getGoldCount());
			medalListViewHolder.silver_count_tv.setText(medalTallyRange.getSilverCount());
			medalListViewHolder.bronze_count_tv.setText(medalTallyRange.getBronzeCount());
			medalListViewHolder.total_tv.setText(medalTallyRange.getSum());
			
			return convertView;
		}

	}
	
	private static class MedalListViewHolder {
		TextView range_tv;
		TextView country_tv;
		TextView medal_count_tv;
		TextView silver_count_tv;
		TextView bronze_count_tv;
		TextView total_tv;
	}
	
	/**
	 * Rows come from raceCards. The handler replaces that field and attaches a new instance of
	 * this adapter whenever a schedule arrives.
	 */
	private class RaceListViewAdapter extends BaseAdapter {
		Context context;

		public RaceListViewAdapter(Context c) {
			context = c;

		}

		@Override
		public int getCount() {
			return raceCards.size();
		}

		@Override
		public Object getItem(int position) {
			return raceCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			
			RaceListViewHolder raceListViewHolder;
			RaceCardInfo raceCardInfo = null;
			try {
				// On failure raceCardInfo stays null. The field reads below are each wrapped, so a
				// bad row shows whatever the recycled view already held instead of crashing.
				raceCardInfo = raceCards.get(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			if (convertView == null) {
				raceListViewHolder = new RaceListViewHolder();

				convertView = inflater.inflate(R.layout.medal_race_race_display_item, null);
				
				raceListViewHolder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				raceListViewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				raceListViewHolder.tv_race_item = (TextView) convertView
						.findViewById(R.id.tv_race_item);
				raceListViewHolder.tv_race_detail = (TextView) convertView
						.findViewById(R.id.tv_race_detail);
				raceListViewHolder.tv_play_online = (LinearLayout) convertView
						.findViewById(R.id.tv_play_online);
				convertView.setTag(raceListViewHolder);
			} else {
				raceListViewHolder = (RaceListViewHolder) convertView
						.getTag();
			}
			//解析日期
			String date_time[] = null;
			try {
				 // The start value is split on a space into a date part and a time part, for
				 // example "yyyy-MM-dd HH:mm:ss".
				 date_time = raceCardInfo.getCNStart().trim().split(" ");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				    String date = date_time[0];
					if (!TextUtils.isEmpty(date)&&!"null".equals(date)) {
						// Characters from index 8 onward are the day of a yyyy-MM-dd date. For
						// example, "xxxx-xx-18" gives "18", displayed with a fixed month label as
						// "2月18日".
						raceListViewHolder.tv_date.setText("2月"+date.substring(8, date.length())+"日");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			//解析时间
			try {
				    String time = date_time[1];
					if (!TextUtils.isEmpty(time)&&!"null".equals(time)) {
						// Keeps hours and minutes only. For example, "19:30:00" becomes "19:30".
						raceListViewHolder.tv_time.setText(time.substring(0, 5));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			try {
				    String item  = raceCardInfo.getItem();
					if (!TextUtils.isEmpty(item)&&!"null".equals(item)) {
						raceListViewHolder.tv_race_item.setText(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			try {
				    String course_stage = raceCardInfo.getCourse();
					if (!TextUtils.isEmpty(course_stage)&&!"null".equals(course_stage)) {
						raceListViewHolder.tv_race_detail.setText(course_stage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			// A new listener is set on every bind so that it captures this row's position. The
			// click only shows a toast with the index.
			raceListViewHolder.tv_play_online.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "点击了第" + position + "个条目", Toast.LENGTH_SHORT)
							.show();
					
				}
			});
			
			return convertView;
		}

	}
	
	private static class RaceListViewHolder {
		TextView tv_date;
		TextView tv_time;
		TextView tv_race_item;
		TextView tv_race_detail;
		LinearLayout tv_play_online;
	}
	
	
	/**
	 * Fetches the schedule for one day. params[0] is the full date string built from the grid
	 * click.
	 */
	public class RaceCardInfoS extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog on the UI thread before the download. The GET_RACE_CARD_LIST_INFO
			// handler branch dismisses it.
			mProgress = ProgressDialogFactory.CreateToShow(MedalRaceDisplay.this
					, "正在刷新，请稍候....");

		}

		@Override
		protected Void doInBackground(String... params) {
			
			try {
				String path = params[0];

				// The date string is used directly as the XML file name under the date_course
				// path.
				String race_card_Info = "http://2014sochi.ixtato.cn/data/date_course/"+path+".xml";
				URL url = new URL(race_card_Info);
				// 得到连接对象
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 设置请求方式
				conn.setRequestMethod("GET");
				// 设置请求连接超时时间
				conn.setConnectTimeout(10000);
				// Only a connect timeout is set, so a stalled read can keep this task waiting.
				InputStream input = conn.getInputStream();
				
				// 调用解析类的方法
				ArrayList<RaceCardInfo> arrys = (ArrayList<RaceCardInfo>) RaceCardParse.getRaceCardRange(input);
				input.close();

				Message msg = new Message();
				msg.what = GET_RACE_CARD_LIST_INFO;
				msg.obj = arrys;
				// The parsed list goes to the UI thread through the handler rather than through
				// onPostExecute. On any exception no message is sent; onPostExecute still closes
				// the dialog.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgress.dismiss();

		}

	}
	/**
	 * Same download-and-post flow as RaceCardInfoS, but keyed by a sport code and answered with
	 * GET_ITEM_LIST_INFO.
	 */
	public class RaceItemSelectInfoS extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress = ProgressDialogFactory.CreateToShow(MedalRaceDisplay.this
					, "正在刷新，请稍候....");

		}

		@Override
		protected Void doInBackground(String... params) {
				
				try {
					String item = params[0];

					// The sport code chosen in the popup becomes the XML file name under the
					// item_course path.
					String race_item = "http://2014sochi.ixtato.cn/data/item_course/"+item+".xml";
					URL url = new URL(race_item);
					// 得到连接对象
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 设置请求方式
					conn.setRequestMethod("GET");
					// 设置请求连接超时时间
					conn.setConnectTimeout(10000);
					InputStream input = conn.getInputStream();
					
					// 调用解析类的方法
					ArrayList<RaceCardInfo> arrys = (ArrayList<RaceCardInfo>) RaceCardParse.getRaceCardRange(input);
					input.close();

					Message msg = new Message();
					msg.what = GET_ITEM_LIST_INFO;
					msg.obj = arrys;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgress.dismiss();

		}

	}
	
	
	
	/**
	 * Backs one date page. Its own data field holds that page's sublist and shadows the activity's
	 * full list of days.
	 */
	private class DateGridViewAdapter extends BaseAdapter {
		 private List<String> data;
		 private List<String> race_item_data;
		 private RaceCardInfoS raceCardInfoS;
		 private String date;
		 private Context context;
		 private LayoutInflater inflater;
		/**
		 * In-page index of the highlighted cell. -1 means no cell on this page is highlighted.
		 */
		private int clickTemp = -1;

		 public  DateGridViewAdapter(List<String> data,Context context) {
			 this.data = data;
			 this.context = context;
			 inflater  = LayoutInflater.from(context);
		 }

		 /**
		  * Stores the highlight only. Callers must call notifyDataSetChanged afterward for the
		  * grid to redraw.
		  */
		 public void setSeclection(int place){
		  clickTemp = place;
		 }
		 
	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		
			ViewHolder holder =null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.medal_race_gridview_item, null);
				  holder.bt = (TextView)convertView.findViewById(R.id.medal_race_gridview_item_tv);
				  convertView.setTag(holder);
			}else {
                  holder = (ViewHolder)convertView.getTag();
			}
				String dates = data.get(position);
				if(!TextUtils.isEmpty(dates)&&!"null".equals(dates)){
				// Strips the leading zero for the padded days: "07" shows as "7日". Days from "10"
				// upward just get the suffix, for example "18" becomes "18日".
				if("07".equals(dates)){
					holder.bt.setText("7日");
				}else if("08".equals(dates)){
					holder.bt.setText("8日");
				}else if("09".equals(dates)){
					holder.bt.setText("9日");
				}else{
					holder.bt.setText(dates+"日");
			}
			}
			 // Both branches set the background and text colour, so a recycled cell never keeps
			 // the previous cell's highlight.
			 if(clickTemp==position){ 
				 convertView.setBackgroundResource(R.drawable.date_select);
				 holder.bt.setTextColor(getResources().getColor(R.color.live_blue));
			  }else{ 
				  convertView.setBackgroundResource(R.drawable.date_not_selected);
				  holder.bt.setTextColor(getResources().getColor(cn.ixtato.player.R.color.black));
			  }
			   return convertView;
			 }
		 
		 private class ViewHolder { 
		   TextView bt;
		 } 
		

	}
	/**
	 * Lists the sport names from race_item_data in the popup. Tapping one starts a fetch and
	 * updates the selector label.
	 */
	private class SelectItemListViewAdapter extends BaseAdapter {
		Context context;

		public SelectItemListViewAdapter(Context c) {
			context = c;

		}

		@Override
		public int getCount() {
			return race_item_data.size();
		}

		@Override
		public Object getItem(int position) {
			return race_item_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			SelectItemViewHolder selectItemViewHolder;
			if (convertView == null) {
				selectItemViewHolder = new SelectItemViewHolder();

				convertView = inflater.inflate(R.layout.select_race_item, null);
				
				selectItemViewHolder.tv = (TextView) convertView
						.findViewById(R.id.select_item_tv);
				convertView.setTag(selectItemViewHolder);
			} else {
				selectItemViewHolder = (SelectItemViewHolder) convertView
						.getTag();
			}
			
			
			selectItemViewHolder.tv.setText(race_item_data.get(position));
			selectItemViewHolder.tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Message 1 carries the sport's display name to the handler, which writes it
					// onto the selector button.
					Message mg = new Message();
					mg.what = 1;
					mg.obj = race_item_data.get(position);
					RaceItemSelectInfoS raceItemSelectInfoS = new RaceItemSelectInfoS();
					// The list position picks a fixed item code. Positions 0–12 map to consecutive
					// codes and 13–14 to two lower ones, so this table must follow the order of
					// race_item_data.
					String item = "195";
					if(position==0){
						item = "195";
					}else if(position==1){
						item = "196";
					}else if(position==2){
						item = "197";
					}else if(position==3){
						item = "198";
					}else if(position==4){
						item = "199";
					}else if(position==5){
						item = "200";
					}else if(position==6){
						item = "201";
					}else if(position==7){
						item = "202";
					}else if(position==8){
						item = "203";
					}else if(position==9){
						item = "204";
					}else if(position==10){
						item = "205";
					}else if(position==11){
						item = "206";
					}else if(position==12){
						item = "207";
					}else if(position==13){
						item = "193";
					}else if(position==14){
						item = "194";
					}
					// The fetch starts before the label message is sent. Both results reach the
					// handler on the UI thread, and closing the popup ends the selection.
					raceItemSelectInfoS.execute(item);
					handler.sendMessage(mg);
					popupWindow.dismiss();
				}
			});
			
			
			return convertView;
		}

	}
	
	/**
	 * Caches the single text view of a popup row, so a recycled row skips findViewById.
	 */
	private static class SelectItemViewHolder {
		TextView tv;
	}
	
	
}

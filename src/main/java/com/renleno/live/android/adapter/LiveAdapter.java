/*
 * Adapts a day-grouped playbill to a pinned-header list and handles program reservations. initDate
 * flattens every day's programs into allItemList. The single field itemList is what the list
 * shows, and it is swapped between the full list, a search result, a project filter, the
 * reserved-only subset, or a cached earlier list. getView binds each row from itemList, comparing
 * the current time with start and end times parsed as "yyyy-MM-dd HH:mm:ss" to mark programs as
 * live or ended. A click on the reservation button writes the state through DBHelper, sets or
 * cancels an RTC_WAKEUP alarm aimed at OrderReceiver, and can drop the row. Call setDate before
 * any filter, because the filters read allItemList; only changeData, showMyAlarmData and the click
 * handler call notifyDataSetChanged themselves.
 */
package com.renleno.live.android.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtato.activity.R;
import com.alnonia.mobiledissector.MobileAppTracker;
import com.renleno.live.android.broadcast.OrderReceiver;
import com.renleno.live.android.database.DBHelper;
import com.renleno.live.android.entity.PlaybillEntity;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.interfaces.IPageList;
import com.renleno.live.android.interfaces.LiveAdapterNoDataTipsCallback;
import com.renleno.live.android.interfaces.NotifyChange;
import com.renleno.live.android.livenavigation.PinnedHeaderListView;
import com.renleno.live.android.tools.LogUtils;
import com.renleno.live.android.tools.Util;
import com.ut.UT;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LiveAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderListAdapter, AbsListView.OnScrollListener {

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Day entities; initDate casts each one to PlaybillEntity and its children to
	 * PlaybillEntityItem.
	 */
	private ArrayList<IPageList> iPageLists;

	/**
	 * The list currently shown, and the one every row position indexes. After initDate or the
	 * all-projects filter it is the same object as allItemList, so removals from it also remove
	 * from allItemList.
	 */
	private ArrayList<PlaybillEntityItem> itemList;

	/**
	 * The list to restore when a search is cancelled; getCacheDate swaps it back into itemList.
	 */
	private ArrayList<PlaybillEntityItem> itemCacheList;

	private ArrayList<PlaybillEntityItem> projectItemList;

	/**
	 * The latest search result, kept so setSearchDate can tell by identity whether itemList is
	 * already a search.
	 */
	private ArrayList<PlaybillEntityItem> searchedList;

	private PinnedHeaderListView mListView;

	/**
	 * All programs of all days, in input order; the search and project filters always start from
	 * this list.
	 */
	private ArrayList<PlaybillEntityItem> allItemList;

	/**
	 * Holder of the last configured pinned header, used by setHeaderView and setHeaderViewReturn
	 * to hide or show its title.
	 */
	private PinnedHeaderHolder headerHolder;

	private LiveAdapterNoDataTipsCallback callback;

	/**
	 * Set to true when any bound row has already ended; this class never sets it back to false.
	 */
	public boolean retrunplay = false;

	/**
	 * One Toast reused by showTotal.
	 */
	private Toast mToast;

	/**
	 * One date string per day entity, in the same order as iPageLists, exposed through
	 * getDateList.
	 */
	private ArrayList<String> mDataList;

	// 点击预约后是否从列表中移除该项
	private boolean isDelete = false;

	/** 是否发生过滚动 */
	private boolean mHaveScroll = false;

	public void setCallback(LiveAdapterNoDataTipsCallback callback) {
		this.callback = callback;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * Only stores references; itemList stays null, so getCount returns 0 until setDate or upDate
	 * supplies data.
	 */
	public LiveAdapter(Context context, ArrayList<IPageList> iPageLists,
			PinnedHeaderListView listview) {
		this.mContext = context;
		this.mListView = listview;
		this.iPageLists = iPageLists;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置要显示的数据源
	 * 
	 * @param iPageLists
	 */
	public void setDate(ArrayList<IPageList> iPageLists) {
		this.iPageLists = iPageLists;
		// Rebuilds the flat lists from the new day entities and scrolls to the current program.
		initDate();
	}

	/**
	 * 设置要显示的数据源
	 * 
	 * @param iPageLists
	 */
	public void upDate(ArrayList<PlaybillEntityItem> iPageLists) {
		// Replaces only the shown list; allItemList, the date list and the cache keep their old
		// contents.
		this.itemList = iPageLists;
	}

	/**
	 * 初始化数据
	 */
	public void initDate() {

		// 初始化日期列表
		mDataList = new ArrayList<String>();
		// A new list is made on every call, so a list obtained earlier through getAllItemList no
		// longer changes after this.
		allItemList = new ArrayList<PlaybillEntityItem>();

		for (IPageList iPageList : iPageLists) {

			PlaybillEntity iPageListItem = (PlaybillEntity) iPageList;
			mDataList.add(iPageListItem.getDate_d());
			int position = 0;
			for (IPageList program : iPageListItem.getiPageLists()) {

				PlaybillEntityItem data = (PlaybillEntityItem) program;
				allItemList.add(data);
				position++;
			}

		}
		// 所有的节目装入List
		itemList = allItemList;
		// Runs after itemList points at the full list, so the scroll position indexes into all
		// programs.
		setLiveSelection();
	}

	/**
	 * 更新某一个节目的item状态
	 * 
	 * @param item
	 */
	public void updateData(PlaybillEntityItem item) {
		// Every entry whose id matches gets the new tag. Both lists are walked because itemList
		// may be a filtered list that holds the same or different objects than allItemList.
		for (PlaybillEntityItem playbillEntityItem : itemList) {

			if (playbillEntityItem.getId().equals(item.getId())) {
				playbillEntityItem.setTag(item.getTag());
			}
		}

		for (PlaybillEntityItem playbillEntityItem : allItemList) {
			if (playbillEntityItem.getId().equals(item.getId())) {
				playbillEntityItem.setTag(item.getTag());
			}
		}

	}

	/**
	 * 将某一个节目从当前列表中移除，并更新缓存中的该项
	 * 
	 * @param item
	 */
	public void changeData(PlaybillEntityItem item) {
		// Removes the first entry in itemList with the item's id. Example: ids [5, 7] and item id
		// 7 gives n = 1, so itemList becomes [5]. When a separate non-empty cache exists, the old
		// object in it is replaced by the new item, which is appended at its end.
		int n = 0;
		// 遍历源数据
		while (n < itemList.size()) {
			String id = itemList.get(n).getId();
			if (id.equals(item.getId())) {
				// 用新数据替换缓存中的该项
				if (itemCacheList != null && itemCacheList != itemList && itemCacheList.size() > 0) { // a shared list loses it below
					itemCacheList.remove(itemList.get(n));
					itemCacheList.add(item);
				}
				// 将源数据移除
				itemList.remove(n);
				// When the removal leaves the list empty, the callback shows the no-data state.
				if (callback != null) {
					if (itemList.size() <= 0) {
						callback.showNoDataStatus();
					}
				}
				break;
			}
			n++;
		}
		notifyDataSetChanged();

	}

	/**
	 * 小搜索
	 * 
	 * @param date
	 */
	public void setSearchDate(String date) {
		// The list in use is cached only when it is not already a search result, so a second
		// search still restores to the list in use before searching.
		if (itemList != searchedList) itemCacheList = itemList;
		searchedList = new ArrayList<PlaybillEntityItem>();
		if (allItemList != null) {
			for (PlaybillEntityItem playbillEntityItem : allItemList) {
				// Matching is a case-sensitive substring test on the title or the project; an
				// empty query matches every program. itemList changes but the view is not
				// notified.
				if (playbillEntityItem.getTitle().contains(date.toString())
						|| playbillEntityItem.getProject().contains(
								date.toString())) {
					searchedList.add(playbillEntityItem);
				}
			}
		}
		itemList = searchedList;
	}

	/**
	 * 恢复缓存数据，用于缓存取消搜索操作
	 */
	public void getCacheDate() {

		// 判断数据缓存是否为空
		if (itemCacheList != null) {
			// An empty or missing cache leaves itemList unchanged.
			if (itemCacheList.size() > 0) {
				itemList = itemCacheList;
			}
		}

	}

	/**
	 * 将当前数据存入缓存
	 */
	public void setCacheDate() {

		// 判断数据是否为空
		if (itemList != null) {
			if (itemList.size() > 0) {
				itemCacheList = itemList;
			}
		}

	}

	/**
	 * 显示我的预约
	 */
	public void showMyAlarmData() {
		// Keeps only programs with tag 1, which means reserved. An empty or null list does
		// nothing, so no no-data callback is fired in that case.
		if (itemList != null && itemList.size() > 0) {
			ArrayList<PlaybillEntityItem> arrayList = new ArrayList<PlaybillEntityItem>();
			for (PlaybillEntityItem playbillEntityItem : itemList) {
				if (playbillEntityItem.getTag() == 1) {
					arrayList.add(playbillEntityItem);
				}
			}
			itemList = arrayList;
			if (callback != null) {
				if (itemList != null) {
					if (itemList.size() <= 0) {
						callback.showNoDataStatus();
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 得到列表所有数据
	 * 
	 * @return
	 */
	public ArrayList<PlaybillEntityItem> getData() {
		return itemList;
	}

	public int getCount() {
		return (itemList != null && itemList.size() > 0) ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (itemList != null && itemList.get(position) != null) ? itemList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// 初始化item数据
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent; the holder is stored in the view tag so recycled rows
			// skip the findViewById calls.
			convertView = mInflater.inflate(R.layout.item_live_adapter, null);

			holder.mSeparatorLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_separator);
			holder.mItemLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item);
			holder.mTextViewSeparate = (TextView) convertView
					.findViewById(R.id.textview_separator);

			holder.mTextViewSports = (TextView) convertView
					.findViewById(R.id.textview_sports);
			holder.mTextViewTime = (TextView) convertView
					.findViewById(R.id.textview_time);
			holder.mTextViewMatch = (TextView) convertView
					.findViewById(R.id.textview_match);
			holder.mTextViewVs = (TextView) convertView
					.findViewById(R.id.textview_vs);

			holder.mImageViewPress = (ImageView) convertView
					.findViewById(R.id.imageivew_press);

			holder.imageviewPc = (ImageView) convertView
					.findViewById(R.id.imageview_pc);

			holder.imageviewMobile = (ImageView) convertView
					.findViewById(R.id.imageview_mobile);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示item数据
		PlaybillEntityItem item = itemList.get(position);

		if (item != null) {

			// The press button carries the program's start string as its tag.
			holder.mImageViewPress.setTag(item.getStart());
			holder.mTextViewTime.setText(item.getTime());

			// 按冒号拆分标题为赛事和对阵两部分，没有冒号只显示对阵
			String content = item.getTitle();
			// Splits at an ASCII or full-width colon. Example: "League:Team A vs Team B" puts
			// "League" in the match text and "Team A vs Team B" in the vs text.
			if (content.contains(":") || content.contains("：")) {
				String[] items = content.split("[:：]");
				holder.mTextViewMatch.setText(items[0].toString());
				if (items != null && items.length > 1) {
					holder.mTextViewVs.setText(items[1].toString());
				}
			} else {
				holder.mTextViewVs.setText(item.getTitle());
				holder.mTextViewMatch.setText("");
			}

			// 设置信号强度
			bandSignal(holder, item);

			// 设置预约闹钟
			setAlarm(position, holder, item);
			// The order of these calls matters: setAlarm sets the reservation icon first, and
			// setLivedProgram may then clear it for programs that are live or have ended.
			String sportname = item.getProject();
			holder.mTextViewSports.setText(sportname);
			setProjectTextColor(holder, sportname);
			setIsShowDateTitle(holder, position, item);
			setLivedProgram(holder, position, item);
		}

		return convertView;
	}

	/**
	 * 判断是否是新日期列表，添加相应日期，为了创建置顶title
	 * 
	 * @param item
	 * @param holder
	 * @param position
	 */
	public void setIsShowDateTitle(ViewHolder holder, int position,
			PlaybillEntityItem item) {

		// Shows a date separator on the first row and wherever a row's date differs from the row
		// above it. Example: dates [A, A, B] show separators at positions 0 and 2.
		if (position == 0) {
			holder.mSeparatorLinearlayout.setVisibility(View.VISIBLE);
			holder.mTextViewSeparate.setText(item.getData_d());
		} else {

			String currentData = item.getData_d();
			String preData = itemList.get(position - 1).getData_d();

			if (preData != null && !currentData.equals(preData)) {
				holder.mSeparatorLinearlayout.setVisibility(View.VISIBLE);
				holder.mTextViewSeparate.setText(currentData);
			} else {
				holder.mSeparatorLinearlayout.setVisibility(View.GONE);
				holder.mTextViewSeparate.setText("");
			}

		}
	}

	/**
	 * 得到日期列表
	 * 
	 * @return
	 */
	public ArrayList<String> getDateList() {
		return mDataList;
	}

	/**
	 * 得到所有项目列表(节目)
	 * 
	 * @return
	 */
	public ArrayList<PlaybillEntityItem> getAllItemList() {
		return allItemList;
	}

	private void setProjectTextColor(ViewHolder holder, String sportName) {
		// The same color is used for every sport; sportName is not read.
		int colorId = R.color.live_blue;
		holder.mTextViewSports.setTextColor(Color.parseColor(mContext
				.getString(colorId)));
	}

	private void setAlarm(final int position, final ViewHolder holder,
			PlaybillEntityItem item) {

		// 点击预约事件
		final PlaybillEntityItem entityItem = item;
		// A new listener is attached on every bind, so it captures the position and item of the
		// current row.
		AlarmOnClick onclick = new AlarmOnClick(position, entityItem);
		holder.mImageViewPress.setOnClickListener(onclick);
		if (item.getTag() == 1) {
			holder.mImageViewPress.setBackgroundResource(R.drawable.order_press);
		} else {
			holder.mImageViewPress.setBackgroundResource(R.drawable.order);
		}
	}

	class ViewHolder {
		LinearLayout mSeparatorLinearlayout;
		LinearLayout mItemLinearlayout;
		TextView mTextViewSeparate;
		TextView mTextViewSports;
		TextView mTextViewTime;
		TextView mTextViewMatch;
		TextView mTextViewVs;
		ImageView mImageViewPress;
		ImageView imageviewPc;
		ImageView imageviewMobile;
	}

	/**
	 * Ended programs hide both icons. Otherwise the flags choose the icons: mobile only shows the
	 * mobile icon, PC only shows the PC icon in the mobile slot, both shows the two icons, and
	 * neither hides both.
	 */
	private void bandSignal(final ViewHolder holder, PlaybillEntityItem item) {

		int hasPc = item.getHasPc();
		int hasAndroid = item.getHasAndroid();
		Date end = null;
		Date start = null;
		Date now = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			// 当前时间
			now = Calendar.getInstance().getTime();

			start = format.parse(item.getStart());

			// 节目结束时间
			end = format.parse(item.getEnd());

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (now.after(end)) {
			holder.imageviewPc.setVisibility(View.GONE);
			holder.imageviewMobile.setVisibility(View.GONE);
		} else {

			if (hasAndroid == 1 && hasPc != 1) {
				holder.imageviewMobile.setVisibility(View.VISIBLE);
				holder.imageviewMobile.setImageResource(R.drawable.singal_mobile);
				holder.imageviewPc.setVisibility(View.GONE);
			} else if (hasAndroid != 1 && hasPc == 1) {
				holder.imageviewMobile.setVisibility(View.VISIBLE);
				holder.imageviewMobile.setImageResource(R.drawable.singal_pc);
				holder.imageviewPc.setVisibility(View.GONE);

			} else if (hasAndroid == 1 && hasPc == 1) {
				holder.imageviewMobile.setVisibility(View.VISIBLE);
				holder.imageviewMobile.setImageResource(R.drawable.singal_mobile);
				holder.imageviewPc.setVisibility(View.VISIBLE);
				holder.imageviewPc.setImageResource(R.drawable.singal_pc);
			} else {
				holder.imageviewPc.setVisibility(View.GONE);
				holder.imageviewMobile.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置闹钟类
	 * 
	 */
	class AlarmOnClick implements View.OnClickListener {

		/**
		 * The program captured when the row was bound.
		 */
		private PlaybillEntityItem entityItem;

		private int position;

		public AlarmOnClick(int position, PlaybillEntityItem item) {
			this.entityItem = item;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			PlaybillEntityItem item = entityItem;
			String entityItemID = item.getId();
			int tag = item.getTag();
			if (LogUtils.DEBUG)
				LogUtils.v("tag ====== " + tag);
			if (tag == 1) {// 1 为选中, 2为消除预约状态，0为未选中
				MobileAppTracker.trackEvent("order", mContext);
				UT.Ext.commitEvent(10, "order");
				tag = 2;
				DBHelper.getInstance(mContext).upData(
						Integer.valueOf(entityItemID), tag);
				showTotal("预约取消成功");
			} else if (tag == 0) {// 1 为选中, 0为未选中
				tag = 1;
				DBHelper.getInstance(mContext).insert(
						Integer.valueOf(entityItemID), item.getProject(), tag);
				showTotal("预约成功");
			} else if (tag == 2) {// 1 为选中, 2为消除预约状态，0为未选中
				tag = 1;
				DBHelper.getInstance(mContext).upData(
						Integer.valueOf(entityItemID), tag);
				showTotal("预约成功");
			}

			// Writes the new tag to the row at the captured position so the next getView draws the
			// matching icon.
			PlaybillEntityItem itemForPosition = itemList.get(position);
			if (itemForPosition != null) {
				itemForPosition.setTag(tag);

			}
			String start = item.getStart();
			// 创建闹钟
			if (!Util.isEmpty(start)) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date;
				try {
					date = sdf.parse(start);
					long longStart = date.getTime();
					// 全局闹钟管理实例
					AlarmManager am = Util.getAlarmManager(mContext);
					// 闹钟响应的意图
					Intent intent = Util.getAlarmIntent();
					// 由广播接收器响应
					intent.setClass(mContext, OrderReceiver.class);
					// 将参数PlaybillEntityItem传递给广播接收器
					intent.putExtra("PlaybillEntityItem", entityItem);
					// 封装待启动意图
					PendingIntent pi = Util.getAlarmPendingIntent(mContext,
							Integer.valueOf(entityItemID), intent);
					// The program id is passed to Util.getAlarmPendingIntent both when setting and
					// when cancelling. Tag 1 schedules a wake-up at the start time in
					// milliseconds; tags 0 and 2 cancel the alarm.
					if (tag == 1) {
						// 启动闹钟
						am.set(AlarmManager.RTC_WAKEUP, longStart, pi);
					} else {
						am.cancel(pi);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 是否需要从列表中删除该项

				if (isDelete) {
					itemList.remove(position);

					if (itemList.size() == 0) {
						if (callback != null) {
							callback.showNoDataStatus();
						}

					}
					notifyDataSetChanged();

				} else {
					notifyDataSetChanged();
				}

			}
		}
	}

	public void setMainTitleDate(String date) {

		// The header date reaches the activity only when the context implements NotifyChange.
		if (mContext instanceof NotifyChange) {
			NotifyChange dc = (NotifyChange) mContext;
			dc.dateChanged(date);
		}
	}

	/**
	 * A program is live when the current time is strictly after its start and before its end: the
	 * row is highlighted, the reservation icon is cleared and the time shows "LIVE". An ended
	 * program loses only the reservation icon.
	 */
	private void setLivedProgram(final ViewHolder holder, int position,
			final PlaybillEntityItem item) {
		Date now = null;
		Date start = null;
		Date end = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			now = Calendar.getInstance().getTime();
			start = format.parse(item.getStart());
			end = format.parse(item.getEnd());
			if (now.after(end)) {
				retrunplay = true;
			}
			if (now.after(start) && now.before(end)) {
				holder.mItemLinearlayout
						.setBackgroundResource(R.drawable.homepage_program_lived);
				holder.mImageViewPress.setBackgroundResource(0);
				holder.mTextViewTime.setText("LIVE");
			} else if (now.after(end)) {
				holder.mImageViewPress.setBackgroundResource(0);
				holder.mItemLinearlayout.setBackgroundResource(0);
			} else {
				holder.mItemLinearlayout.setBackgroundResource(0);
			}

			// Rows after the first are checked against their own end time. The first row is
			// checked against its start, so its reservation icon disappears as soon as it starts.
			if (position > 0) {
				setIsShowLiveOrder(holder, now,
						format.parse(itemList.get(position).getEnd()), format);
			} else {
				setIsShowLiveOrder(holder, now,
						format.parse(itemList.get(0).getStart()), format);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回到列表顶部
	 */
	public void setLivereturn() {
		mListView.setSelection(0);
	}

	/**
	 * 定位到当前正在播出的那一个节目
	 */
	public void setLiveSelection() {
		// Scans from the second program and selects the first one that is either running now or
		// inside the gap after the previous program ends. It scrolls to that row, 32 pixels from
		// the top. The first program is never chosen, nothing scrolls when no program matches, and
		// a parse failure stops the scan.
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date now = Calendar.getInstance().getTime();// 先取得当前时间

			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {// 遍历itemlist中所有的节目
					Date start = format.parse(itemList.get(i).getStart());// 获得当前节目开始时间
					Date end = format.parse(itemList.get(i).getEnd());// 获得当前节目结束时间
					if (i > 0) {

						PlaybillEntityItem previous = itemList.get(i - 1);// 前一个节目

						Date previousEnd = format.parse(previous.getEnd());// 获得前一个节目结束时间
						if (now.after(previousEnd) && now.before(start)) {

							mListView.setSelectionFromTop(i, 32);

							return;
						}
						if (now.after(start) && now.before(end)) {

							mListView.setSelectionFromTop(i, 32);

							return;
						}

					}

				}

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setIsShowLiveOrder(final ViewHolder holder, Date now,
			Date end, SimpleDateFormat format) {

		if (now.after(end)) {
			holder.mImageViewPress.setBackgroundResource(0);
		}

	}

	/**
	 * 比较当前项日期和下一项的日期，不一样的返回2
	 */
	@Override
	public int getPinnedHeaderState(int position) {

		// Returns 2 when the next row has a different date, so the pinned header can be pushed
		// away, and 1 otherwise. Example: dates [A, A, B] give 1, 2, 1. The first row and the last
		// row always get 1.
		int isRunting = 1;
		if (position == 0) {

			return 1;
		} else {
			if (null != itemList) {
				if (itemList.size() > 0) {
					PlaybillEntityItem item = itemList.get(position);
					String curData = null;
					if (item != null) {
						curData = item.getData_d().toString();
					}

					String secondData = position + 1 < itemList.size() ? itemList
							.get(position + 1).getData_d().toString() : curData;

					// 比较
					if (null != curData && !curData.equals(secondData)) {
						return 2;
					} else {
						return 1;
					}

				}
			}
		}
		return isRunting;
	}

	public void setHeaderView() {
		if (headerHolder != null) {
			headerHolder.titleView.setVisibility(View.GONE);

		}
	}

	public void setHeaderViewReturn() {
		if (headerHolder != null) {
			headerHolder.titleView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {

		// A new holder is not stored back in the header's tag, so the header view is looked up
		// again on each call while the tag is empty.
		headerHolder = (PinnedHeaderHolder) header.getTag();

		if (headerHolder == null) {
			headerHolder = new PinnedHeaderHolder();
			headerHolder.titleView = (TextView) header
					.findViewById(R.id.header_text);
		}
		if (null != itemList) {
			if (itemList.size() > 0) {

				// The pinned header shows this row's date, while the main title gets the next
				// row's date unless this is the last row. Example: dates [A, A, B] at position 1
				// show header A and title B.
				String title = itemList.get(position).getData_d().toString();
				headerHolder.titleView.setText(title);
				if (LogUtils.DEBUG) {
					LogUtils.v("title ===configurePinnedHeader=== " + title);
				}

				String mData = null;
				if (position == itemList.size() - 1
						|| itemList.size() == 1) {
					mData = itemList.get(position).getData_d().toString();
				} else {
					mData = itemList.get(position + 1).getData_d().toString();
				}

				// 通知标题栏日期变化
				setMainTitleDate(mData);
			}
		}

	}

	class PinnedHeaderHolder {
		TextView titleView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards the first visible position so the list can move its pinned header.
		mListView.onPinnedHeaderScroll(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Only fling and touch scrolling set the flag; returning to idle does not clear it.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mHaveScroll = true;
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mHaveScroll = true;
			break;

		}
	}

	/**
	 * 添加项目条件筛选过滤后的list
	 * 
	 * @param projectstr
	 */
	public void initProjectDate(String projectstr) {
		// The all-projects label restores the full list; any other label keeps only programs whose
		// project equals it exactly. The view is not notified.
		projectItemList = new ArrayList<PlaybillEntityItem>();

		if (projectstr.equals(mContext.getString(R.string.all_project_tab))) {
			itemList = allItemList;
		} else {

			if (null != allItemList && allItemList.size() > 0) {
				for (IPageList iPageList : allItemList) {
					PlaybillEntityItem data = (PlaybillEntityItem) iPageList;
					if (data.getProject().equals(projectstr)) {

						projectItemList.add(data);

					}
				}
			}
			setProjectDate();
		}

	}

	/**
	 * 显示用户选择后点的项目过滤后的节目列表
	 * 
	 */
	public void setProjectDate() {
		// Makes the last project filter the shown list.
		int size = projectItemList.size();
		itemList = projectItemList;

	}

	/**
	 * 弹出吐司提示框样式
	 * 
	 * @param strMsg
	 */
	public void showTotal(String strMsg) {
		// A new layout is inflated on every call, while one Toast is created once and then reused.
		// Each message replaces the view of that same Toast and shows it again.
		View toastLayout = View.inflate(mContext, R.layout.show_alarm, null);
		if (mToast == null) {
			mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.TOP, 0, 0);

			TextView info = (TextView) toastLayout
					.findViewById(R.id.show_info);
			info.setText(strMsg);
			mToast.setView(toastLayout);
		} else {
			TextView info = (TextView) toastLayout
					.findViewById(R.id.show_info);
			info.setText(strMsg);
			mToast.setView(toastLayout);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}

		mToast.show();

	}
}

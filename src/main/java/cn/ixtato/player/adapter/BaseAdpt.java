/*
 * Gives list adapters a shared view-holder scheme. The constructor calls addViewId so that a
 * subclass registers the ids it fills. getView inflates each new row once, looks those ids up into
 * a ViewHolder kept as the row's tag, and then calls updateItemViews with that holder placed in
 * the shared viewHolder field. Subclasses should read viewHolder only inside updateItemViews,
 * because each getView call replaces it.
 */
package cn.ixtato.player.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类: 子类说出条目布局里用到的 View id, 再按位置填写它们.
 */
public abstract class BaseAdpt<T> extends BaseAdapter {

	protected List<Integer> mViewIds = new ArrayList<Integer>();
	protected List<T> mData;
	protected ViewHolder viewHolder;
	private LayoutInflater mInflater;
	private int mLayoutResId;

	public BaseAdpt(Context context, List<T> data, int layoutResId) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mLayoutResId = layoutResId;
		// This runs during the super constructor, so subclass field initialisers have not run yet
		// when addViewId executes; it may rely only on mViewIds.
		addViewId();
	}

	/** 把条目里要填写的 View id 加入 mViewIds */
	protected abstract void addViewId();

	/** 填写当前 viewHolder 里的条目 */
	protected abstract void updateItemViews(int position);

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutResId, parent, false);
			ViewHolder holder = new ViewHolder();
			for (int id : mViewIds) {
				holder.views.put(id, convertView.findViewById(id));
			}
			convertView.setTag(holder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		updateItemViews(position);
		return convertView;
	}

	public static class ViewHolder {
		private SparseArray<View> views = new SparseArray<View>();

		public View getView(int id) {
			return views.get(id);
		}
	}
}

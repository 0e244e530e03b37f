/*
 * Lists recommended apps with their name, a fixed icon, and a status label. The label depends on
 * whether the app's unique name plus ".apk" appears in the package-name list given to the
 * constructor or setter. Each bind writes the resulting downloaded flag back into the
 * RecommendItem. It also tags the name view with a map of name, unique name, URL, identifier and
 * that flag, for code that reads the tag later.
 */
package com.jaldemex.cntv5_new.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.RecommendItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendAdapter extends BaseAdapter {
	Context _context;
	ArrayList<RecommendItem> _recommendList;
	/**
	 * File names compared against unique name + ".apk"; null or empty means nothing counts as
	 * downloaded.
	 */
	ArrayList<String> _download_packagenameList;

	public ArrayList<String> get_download_packagenameList() {
		return _download_packagenameList;
	}

	/**
	 * Only rows bound after this call see the new list, since getView re-checks it on each bind.
	 */
	public void set_download_packagenameList(ArrayList<String> _download_packagenameList) {
		this._download_packagenameList = _download_packagenameList;
	}

	public RecommendAdapter(Context context,
			ArrayList<RecommendItem> RecommendList, ArrayList<String> namelist) {
		_context = context;
		_recommendList = RecommendList;
		_download_packagenameList = namelist;
	}

	@Override
	public int getCount() {
		return _recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		return _recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CacheLayout LayoutItem = null;
		if (view == null) {
			view = LayoutInflater.from(_context).inflate(
					R.layout.recommend_item, null, false);
			LayoutItem = new CacheLayout();
			LayoutItem.appIcon = (ImageView) view
					.findViewById(R.id.recommend_icon);
			LayoutItem.appName = (TextView) view
					.findViewById(R.id.recommend_appname);
			LayoutItem.status = (TextView) view
					.findViewById(R.id.recommend_download_tv);

			view.setTag(LayoutItem);
		} else {
			LayoutItem = (CacheLayout) view.getTag();
		}

		RecommendItem item = _recommendList.get(position);
		Map<String, Object> map = new HashMap<String, Object>();
		map.clear();
		map.put("unique_name", item.get_app_unique_name());
		map.put("name", item.get_app_name());
		map.put("url", item.get_appdownload_url());
		map.put("identifier", item.get_appinstall_identifier());
		LayoutItem.appName.setText(item.get_app_name());
		LayoutItem.appIcon.setImageResource(R.drawable.test);
		// For example, unique name "abc" matches an entry "abc.apk", which sets the downloaded
		// label and the item's state to true.
		if( isExistInSdCard(item.get_app_unique_name())){
			LayoutItem.status.setText("已下载");
			item.set_app_state(true);
		}else{
			LayoutItem.status.setText("下载");
			item.set_app_state(false);
		}
		
		map.put("has_download", item.get_app_state());
		
		// The map goes on appName, because the row view's own tag already holds the CacheLayout.
		LayoutItem.appName.setTag(map);
		return view;
	}

	private class CacheLayout {
		ImageView appIcon;
		TextView appName;
		TextView status;
	}

	// 网络加载图片
	private Drawable LoadWebImage(String url) {
		// Reads the URL's content as a stream and decodes it into a Drawable; on any exception it
		// prints it and returns null.
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream(
					(InputStream) new URL(url).getContent(), "src name");
		} catch (Exception e) {
			System.out.println(e);
		}
		return drawable;
	}

	/**
	 * Linear scan with exact, case-sensitive equals; stops at the first match.
	 */
	private boolean isExistInSdCard(String uniqueName){
		if(_download_packagenameList==null||_download_packagenameList.size()==0){
			return false;
		}
		boolean ret = false;
		for ( String packagename:_download_packagenameList ){
			if (packagename.equals(uniqueName+".apk")	) {
				ret= true;
				break;
			}
		}
		return ret;
	}
}

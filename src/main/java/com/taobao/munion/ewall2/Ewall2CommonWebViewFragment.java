/*
 * Shows one web page, whose address comes from the "url" argument, with a bottom bar that holds
 * only a back tab. The like, history and jifenbao_status arguments are copied into the UrlFilter's
 * bundle before loading. The back key and the back tab both step back through web history first.
 * Only when there is no history do they fall through to the base fragment or pop the page.
 */
package com.taobao.munion.ewall2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.common.fragment.BaseFragment;
import com.taobao.munion.common.fragment.FragmentPageManager;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.taobao.munion.webview.UrlFilter;
import com.umeng.newxp.view.common.actionbar.ResourceHelper;

public class Ewall2CommonWebViewFragment extends BaseFragment implements BottomTabView.OnTabClickListener{
	private static final String BACK_TAB_TAG = "BACK";
	//-- keys	
	public static final String COMMOM_URL = "url";
	
	ObservableWebView mMainWebView;
	String url;
	BottomTabView mBottomTabView;
	private String like;
	private String history;
	private int jifenbao_status;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ResourceHelper.init(getActivity());
		mMainView = (FragmentViewBase) inflater.inflate(ResourceHelper.layoutId("munion_ewall2_common_webview"), null);
		// Must run before the bundle and loadUrl below, which read the fields it fills.
		receiveData();
		mMainWebView = (ObservableWebView) mMainView.findViewById(ResourceHelper.viewId("munion_main_webview"));
		mBottomTabView = (BottomTabView)mMainView.findViewById(ResourceHelper.viewId("bottomBar"));
		mBottomTabView.setOnTabClickListener(this);
		// Only slot 0 gets a real tab, so the other four stay empty placeholders; the null label
		// hides the text.
		mBottomTabView.addTab(new BottomTabView.CustomTabSpec(BACK_TAB_TAG, 0).setIndicator(null, getResources().getDrawable(ResourceHelper.drawableId("munion_bottom_back_selector"))));

		Bundle b = new Bundle();
		b.putString("like", like);
		b.putString("history", history);
		b.putInt("jifenbao_status", jifenbao_status);
		UrlFilter filter = new UrlFilter(
				b);
		mMainWebView.setUrlFilter(filter);
		mMainWebView.loadUrl(url);
		return mMainView;	
	}
	
	private void receiveData(){
		Bundle args = getArguments();
		// Keys that are absent leave the fields at their defaults: null strings and 0.
		if( null != args ){
			if(args.containsKey("like"))
				like = args.getString("like");
			if(args.containsKey("history"))
				history = args.getString("history");
			if(args.containsKey("jifenbao_status"))
				jifenbao_status = args.getInt("jifenbao_status");
			if(args.containsKey(COMMOM_URL))
				url = args.getString(COMMOM_URL);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The key is consumed only when the web view has history to go back to.
		if( keyCode == KeyEvent.KEYCODE_BACK && mMainWebView != null ){
            if (mMainWebView.canGoBack()) {
                mMainWebView.goBack();
                result = true;
            }else{
            	result = super.onKeyDown(keyCode, event);
            }
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

	@Override
	public void onTabClicked(String tag) {
		if(tag.equals(BACK_TAB_TAG)){
			if(mMainWebView.canGoBack()){
				mMainWebView.goBack();
			}else{
				// With no web history the tab pops the page rather than passing to the base key
				// handling.
				FragmentPageManager.getInstance().popToBack();
			}
		}
	}
	
}

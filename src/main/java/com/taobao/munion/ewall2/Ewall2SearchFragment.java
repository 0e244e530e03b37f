/*
 * A search input page. SuggestEditController manages the edit box and its suggestions. When the
 * user triggers "go", the keyword is set as the RESULT_OK result under "keyword", the soft
 * keyboard is closed and the page is popped. The page that pushed it then reads the keyword in its
 * onFragmentResult.
 */
package com.taobao.munion.ewall2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.common.SuggestEditController;
import com.taobao.munion.common.fragment.BaseFragment;
import com.taobao.munion.common.fragment.FragmentPageManager;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.umeng.common.ufp.ResourceFinder;

public class Ewall2SearchFragment extends BaseFragment {

	private SuggestEditController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

			mMainView = (FragmentViewBase) inflater.inflate(ResourceFinder
				.getInstance(getActivity()).layoutId("munion_search_suggest_fragment"), null);
			
			controller = new SuggestEditController(this, getActivity(),
				mMainView, new SuggestEditController.OnEditorActionGoListener() {
					@Override
					public void onEditorActionGo(String keyword) {
						Intent data = new Intent();
						data.putExtra("keyword", keyword);
						// The result is set before popToBack so it is in place when the page
						// leaves.
						setResult(Activity.RESULT_OK, data);
						controller.closeSoftInput();
						FragmentPageManager.getInstance().popToBack();
					}
				});
		
		return mMainView;
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on onCreateView having built the controller; focus is requested again on every
		// resume.
		controller.requestEditorFocus();
	}

}

/*
 * A horizontal bar of five equal-width slots. The constructor fills every slot with an empty
 * placeholder view. addTab swaps the placeholder at the spec's index for an inflated indicator and
 * records the spec under its tag. A click on an indicator passes that tag to the registered
 * listener. The spec-based updateTab, hideTab and showTab look up the spec that addTab stored, so
 * the tag must already have been added.
 */
package com.taobao.munion.ewall2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.munion.restool.ResTool;

import java.util.Map;
import java.util.TreeMap;

public class BottomTabView extends LinearLayout implements View.OnClickListener{
	private static final int DEFAULT_TAB_COUNT = 5;
	
	/**
	 * Filled only by addTab, keyed by tag; adding a second spec with the same tag replaces the
	 * earlier entry.
	 */
	Map<String, CustomTabSpec> mTabSpecs;
	
	OnTabClickListener mOnTabClickListener;
	
	public BottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mTabSpecs = new TreeMap<String, CustomTabSpec>();
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.HORIZONTAL);

		// Each placeholder has weight 1 and width 0, so the five slots split the width equally
		// before any real tab exists.
		for(int i=0; i<DEFAULT_TAB_COUNT; i++){
			addStubTab(i);
		}
		
	}
	
	public void setOnTabClickListener(OnTabClickListener listener){
		this.mOnTabClickListener = listener;
	}
	
	public void updateTab(CustomTabSpec spec){
		// Only the tag of the passed spec is used to find the stored spec's view, while its label
		// and icon are applied; a tag never passed to addTab makes get return null here.
		View v = mTabSpecs.get(spec.getTag()).getContentView();
		if(v != null){
			setupIndicator(spec, v);
		}
	}
	
	public void hideTab(CustomTabSpec spec){
		View v = mTabSpecs.get(spec.getTag()).getContentView();
		if(v != null){
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	public void hideTab(int index){
		// The index counts child positions, so placeholders are included and hiding keeps the
		// slot's space (INVISIBLE, not GONE).
		View v = getChildAt(index);
		if(v!= null){
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showTab(CustomTabSpec spec){
		View v = mTabSpecs.get(spec.getTag()).getContentView();
		if(v != null){
			v.setVisibility(View.VISIBLE);
		}
	}
	
	public void showTab(int index){
		View v = getChildAt(index);
		if(v!= null){
			v.setVisibility(View.VISIBLE);
		}
	}
	
	public void addTab(CustomTabSpec spec){
		//-- create content view
		View tabIndicator = inflate(getContext(), ResTool.layoutId("munion_tabwidget_indicator"), null);
		tabIndicator.setTag(spec.getTag());
		spec.setContentView(tabIndicator);
		
		// The map entry is made before setupIndicator, so the spec is registered even if indicator
		// setup throws.
		mTabSpecs.put(spec.getTag(), spec);
		
		setupIndicator(spec, tabIndicator);
		
		tabIndicator.setOnClickListener(this);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		// Removing then inserting at the same index keeps the child count at five; the index must
		// name an existing child, 0 to 4.
		removeViewAt(spec.getIndex());
		addView(tabIndicator, spec.getIndex(),lp);
	}
	
	public void setupIndicator(CustomTabSpec spec, View v){
		ImageView iconView = (ImageView) v.findViewById(ResTool.viewId("icon"));
		// A null icon leaves whatever image the layout already shows.
		if(spec.getIcon() != null){
			iconView.setImageDrawable(spec.getIcon());
		}
		TextView labelView = (TextView) v.findViewById(ResTool.viewId("label"));
		// An empty or null label hides the label view with GONE.
		if(!TextUtils.isEmpty(spec.getLabel())){
			labelView.setText(spec.getLabel());
		}else{
			labelView.setVisibility(View.GONE);
		}
	}
	
	private void addStubTab(int index){
		View v = new View(getContext());
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		
		addView(v, index, lp);
	}

	@Override
	public void onClick(View v) {
		if( mOnTabClickListener != null ){
			// The tag was set on the indicator in addTab, so it is always the spec's tag string.
			String tab = (String) v.getTag();
			mOnTabClickListener.onTabClicked(tab);
		}
	}
	
	public static interface OnTabClickListener{
		void onTabClicked(String tag);
	}
	
	public static class CustomTabSpec{
		private String mTag;
		private CharSequence mLabel;
		private Drawable mIcon;
		private View mIndicator;
		private int mIndex;
		
		public CustomTabSpec(String tag, int index){
			this.mTag = tag;
			this.mIndex = index;
		}
		
		public CustomTabSpec setIndicator(CharSequence label, Drawable icon){
			this.mLabel = label;
			this.mIcon = icon;
			return this;
		}
		
		public String getTag() {
			return mTag;
		}

		public CharSequence getLabel() {
			return mLabel;
		}

		public Drawable getIcon() {
			return mIcon;
		}

		public int getIndex() {
			return mIndex;
		}

		public void setIndex(int index) {
			this.mIndex = index;
		}

		public View getContentView(){
			return mIndicator;
		}
		
		public void setContentView(View v){
			this.mIndicator = v;
		}
	}

}

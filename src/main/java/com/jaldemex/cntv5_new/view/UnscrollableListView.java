/*
 * Makes a list show every row at once instead of scrolling inside itself.
 */
package com.jaldemex.cntv5_new.view;

import android.content.Context;
import android.widget.ListView;

/**
 * 放在ScrollView里的列表: 不自己滚动, 按全部内容的高度显示.
 */
public class UnscrollableListView extends ListView {

	public UnscrollableListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size inside the 30 bits that MeasureSpec leaves for sizes.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * Stand-in for the fork's ExtendedScrollView (see PullToRefreshBase): the scroll view inside.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.ScrollView;

public class ExtendedScrollView extends ScrollView {

	public ExtendedScrollView(Context context) {
		super(context);
	}
}

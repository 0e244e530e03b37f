/*
 * Shows each PlayMode as one row whose tv_mode_title text is the mode's title, using the BaseAdpt
 * holder.
 */
package cn.ixtato.player.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ixtato.player.R;
import cn.ixtato.player.entity.PlayMode;

import java.util.List;

public class PlayModeAdapter extends BaseAdpt<PlayMode> {
	
	public PlayModeAdapter(Context context, List<PlayMode> data, int layoutResId) {
		super(context, data, layoutResId);
	}

	@Override
	protected void addViewId() {
		mViewIds.add(R.id.tv_mode_title);
	}

	@Override
	protected void updateItemViews(int position) {
		// The view is present because addViewId registered R.id.tv_mode_title before any row was
		// inflated.
		TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_mode_title);
		PlayMode playMode = mData.get(position);
		tvTitle.setText(playMode.getTitle());
	}

}

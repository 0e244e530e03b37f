package com.renleno.live.android.interfaces;

public interface IBindData {

	/**
	 * 绑定数据时触发事件
	 * @param position
	 * @param object
	 */
	public void bindData(int position, Object object);
}

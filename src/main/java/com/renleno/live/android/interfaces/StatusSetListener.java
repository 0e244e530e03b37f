/*
 * Forwards the outcome of a Renren status-set request to a Handler as a Message, so that UI work
 * runs on the handler's thread instead of inside the request callback. A success carries the
 * response bean's text, and a fault or API error carries its message.
 */
package com.renleno.live.android.interfaces;

import android.os.Handler;
import android.os.Message;

import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.exception.RenrenError;
import com.renren.api.connect.android.status.StatusSetResponseBean;

public class StatusSetListener extends AbstractRequestListener<StatusSetResponseBean> {

	private Handler handler;
	public StatusSetListener(Handler handler){
		this.handler=handler;
	}
	
	@Override
	public void onComplete(StatusSetResponseBean bean) {
		// 记住注意不要在此刷新UI
		String s = bean.toString();
		 sendMsg(s, true);
	}

	@Override
	public void onFault(Throwable fault) {
		// 记住注意不要在此刷新UI
		String s = fault.toString();
		 sendMsg(s, false);
	}

	@Override
	public void onRenrenError(RenrenError renrenError) {
		// 记住注意不要在此刷新UI
		renrenError.getErrorCode();
	
		String s = renrenError.getMessage();
		 sendMsg(s, false);
	}
	
	/**
	 * Sets what to 2 for success and 1 for failure and puts the text in obj. Message.obtain reuses
	 * a pooled message instead of allocating a new one.
	 */
	private void sendMsg(String content,boolean isSuccess){
		Message msg=Message.obtain();
		if(isSuccess){
			msg.what=2;
		}else{
			msg.what=1;
		}
		msg.obj=content;
		handler.sendMessage(msg);
	}
}

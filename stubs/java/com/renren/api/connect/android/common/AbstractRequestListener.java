/*
 * Stand-in for the Renren share SDK's request listener (a sign-in/share service, not rebuilt here): what a request
 * tells its caller when it ends.
 */
package com.renren.api.connect.android.common;

import com.renren.api.connect.android.exception.RenrenError;

public abstract class AbstractRequestListener<T> {
	public abstract void onComplete(T bean);

	public abstract void onRenrenError(RenrenError renrenError);

	public abstract void onFault(Throwable fault);
}

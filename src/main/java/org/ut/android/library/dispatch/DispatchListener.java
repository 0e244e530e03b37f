/*
 * Callback that receives each object a DispatchQueue hands out, one at a time on its worker
 * thread.
 */
package org.ut.android.library.dispatch;

public interface DispatchListener<T> {
	public void onDispatch(T aObject);
}

/*
 * A callback that receives the context and the access type and subtype names.
 */
package org.ut.android.library.connection;

import android.content.Context;

public interface OnConnectionChangeListener {
	void onConnectionChange(Context context, String accessType, String accessSubtype);
}

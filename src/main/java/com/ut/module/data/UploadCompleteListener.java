/*
 * A callback with one method that takes no arguments.
 */
package com.ut.module.data;

public interface UploadCompleteListener {
	void onServiceUploadCompleteCallback();
}

/*
 * Receives a loaded Bitmap along with its position, passed as a String.
 */
package com.renleno.live.android.interfaces;

import android.graphics.Bitmap;

/**
 * Callback for UI.
 */
public interface ImageCallback
{
    void imageLoaded(Bitmap bitmap, String postion);
}

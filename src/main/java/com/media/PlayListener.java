/*
 * Groups the player listener interfaces. All but OnSurfaceListener extend the matching
 * android.media.MediaPlayer listener and add an overload taking a CntvPlayer, so each
 * implementation must handle callbacks from either player type, as MediaController's anonymous
 * listeners do.
 */
package com.media;

import android.media.MediaPlayer;

public class PlayListener {

	/**
	 * Stand-alone surface lifecycle callbacks with no MediaPlayer counterpart.
	 */
	public static interface OnSurfaceListener {
		public void onSurfaceCreate();

		public void onSurfaceDestroyed();

	}

	public static interface OnSeekCompleteListener extends
			MediaPlayer.OnSeekCompleteListener {
		public void onSeekComplete(CntvPlayer mp);
	}

	public static interface OnPreparedListener extends
			MediaPlayer.OnPreparedListener {
		public void onPrepared(CntvPlayer mp);
	}

	public static interface OnInfoListener extends
			MediaPlayer.OnInfoListener {
		public boolean onInfo(CntvPlayer mp, int what, int extra);
	}

	public static interface OnErrorListener extends
			MediaPlayer.OnErrorListener {
		boolean onError(CntvPlayer mp, int what, int extra);
	}

	public static interface OnCompletionListener extends
			MediaPlayer.OnCompletionListener {
		public void onCompletion(CntvPlayer mp);
	}


	public static interface OnVideoSizeChangedListener extends
			MediaPlayer.OnVideoSizeChangedListener {

		public void onVideoSizeChanged(CntvPlayer mp, int width, int height);
	}

	public static interface OnBufferingUpdateListener extends
			MediaPlayer.OnBufferingUpdateListener {

		public void onBufferingUpdate(CntvPlayer mp, int percent);
	}

}

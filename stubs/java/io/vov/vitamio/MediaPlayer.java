/*
 * Stand-in for Vitamio's MediaPlayer (a native player SDK, not rebuilt here): the player that its listeners are
 * given, over Android's own MediaPlayer.
 */
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public MediaPlayer() {
	}
}

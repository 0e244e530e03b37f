package cntv.player.media.widget;

import android.view.ViewGroup;

public interface CntvController {
    /**
     * Show the controller on screen.
     */
    void show();

    /**
     * Disable pause or seek buttons if the stream cannot be paused or seeked.
     */
    void setEnabled(boolean enabled);

	public abstract void hide();
	public abstract boolean isShowing();
	
	public abstract void setAnchorView(ViewGroup viewgroup);
	
	public abstract void setMediaPlayer(CntvPlayerControl mediaplayercontrol);
	
	public abstract void setFileName(String name);

	abstract void show(int timeout);
}

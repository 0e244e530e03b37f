/*
 * Declares the operations a playback controller implements: attach a player control and an anchor
 * view, show or hide itself, and set displayed text.
 */
package io.vov.vitamio.widget;

import android.view.View;

public interface VideoController {
    void setMediaPlayer(MediaPlayerControl mediaPlayerControl);

    void setAnchorView(View anchorView);

    void setEnabled(boolean enabled);

    void show(int timeout);

    boolean isShowing();

    void hide();

    void setFileName(String fileName);

    void show();

    void setInfoView(OutlineTextView outlineTextView);
}

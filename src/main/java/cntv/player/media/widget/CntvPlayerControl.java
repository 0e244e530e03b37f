package cntv.player.media.widget;

/**
 * 播放器控制方法
 */
public interface CntvPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();
    
    int getBufferPercentage();
    
    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    /**
     * Get the audio session id for the player. This can be used to
     * apply audio effects to the audio track of a video.
     * @return The audio session id.
     */
    int getAudioSessionId();
    
    
    /**
     * @return 判断当前广告是否在播放 */
    boolean isAdPlaying();
}

package cntv.player.media.player;

/**
 * 播放器信息(IMediaPlayer.getMediaInfo 的返回类型)
 */
public class MediaInfo {
}

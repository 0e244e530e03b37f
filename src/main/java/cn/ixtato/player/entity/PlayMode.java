/*
 * Immutable title of one play mode, shown by PlayModeAdapter.
 */
package cn.ixtato.player.entity;

/**
 * 播放模式(清晰度)
 */
public class PlayMode {

	private String title;

	public PlayMode(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}

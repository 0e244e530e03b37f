package cn.ixtato.player;

/**
 * Compile-time feature switches for the player: ads, P2P and portrait live on, time shift off.
 */
public class PlayerConfig {
	
	public static final boolean isAdSupport = true; // 是否支持广告
	
	public static final boolean isP2pSupport = true; // 是否支持P2P
	
	public static final boolean isTimeShift = false; //是否支持时移
	
	public static final boolean isPortSupport = true; // 是否支持竖屏直播
	
}

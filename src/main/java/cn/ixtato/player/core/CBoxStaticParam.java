package cn.ixtato.player.core;

/**
 * P2P的全局状态
 */
public class CBoxStaticParam {
	/** 本次初始化已查询的次数 */
	public static int p2pInitCount = 0;
}

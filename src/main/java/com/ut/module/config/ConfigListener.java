package com.ut.module.config;

/**
 * 动态配置响应接口
 * 动态配置下载完成后，会发送onResponse消息。
 * 接收方可以根据传入的参数做相关逻辑处理。
 */
public interface ConfigListener {
	/**
	 * 当配置更新完成后，会发送消息给当前接口
	 * @param aResponse 响应内容；如果下载配置数据超时或失败，则aResponse为空
	 */
	public void onResponse(String aResponse);
}

/*
 * Lazily creates one shared provider whose getUtdid asks a library helper for the device utdid on
 * every call, using MunionConfigManager's context; nothing is cached here.
 */
package com.taobao.munion.utils;

import com.taobao.munion.common.MunionConfigManager;

public class UtdidProvider implements IdProvider {
	
	private static UtdidProvider instance;
	
	public static UtdidProvider getInstance() {
		if (instance == null) {
			instance = new UtdidProvider();
		}
		return instance;
	}
	
	private UtdidProvider() {
		
	}
	
	@Override
	public String getUtdid() {
		return com.umeng.newxp.common.b.a.a(MunionConfigManager.getInstance().getContext()).a();
	}
}

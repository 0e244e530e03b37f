/*
 * Abstract base for components that take configuration: getConfigNames returns null,
 * applyConfiguration does nothing, and onResponse ignores its response, so every hook is a no-op
 * until a subclass overrides it.
 */
package com.ut.module.config;

import com.ut.base.BaseComponent;
import com.ut.core.UTRuntime;

import java.util.List;

public abstract class ConfigBusiness extends BaseComponent 
	implements ConfigListener
{

	public ConfigBusiness(UTRuntime aRuntime) 
	{
		super(aRuntime);
	}
	
	public List<String> getConfigNames()
	{
		return null;
	}
	
	public void applyConfiguration(String aName, String aValue)
	{
		
	}
	
	@Override
	public void onResponse(String aResponse) 
	{
		
	}
}

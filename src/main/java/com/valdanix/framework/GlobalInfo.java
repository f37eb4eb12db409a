/*
 * Loads five settings once, while the class initializes, from the shared PropertiesHelper and
 * exposes them through a single read-only instance. The fields are final, so later changes to the
 * properties are not seen.
 */
package com.valdanix.framework;

import com.valdanix.framework.util.PropertiesHelper;

/**
 * 全局配置，读取hw.properties
 */
public class GlobalInfo
{
	/**
	 * Built when the class initializes, so the constructor runs at most once per class loader and
	 * every getter sees values that are already loaded.
	 */
	private static final GlobalInfo instance = new GlobalInfo();
	
	private final String group;
	
	private final String jmsHandler;
	
	private final String jmsUrl;
	
	private final String jmsUser;
	
	private final String jmsPassword;
	
	private GlobalInfo()
	{
		PropertiesHelper helper = PropertiesHelper.getInstance(null);
		group = helper.getProperty(null, "group");
		jmsHandler = helper.getProperty(null, "jms.handler");
		jmsUrl = helper.getProperty(null, "jms.url");
		jmsUser = helper.getProperty(null, "jms.user");
		jmsPassword = helper.getProperty(null, "jms.password");
	}
	
	public static GlobalInfo getInstance()
	{
		return instance;
	}
	
	public String getGroup()
	{
		return group;
	}
	
	public String getJmsHandler()
	{
		return jmsHandler;
	}
	
	public String getJmsUrl()
	{
		return jmsUrl;
	}
	
	public String getJmsUser()
	{
		return jmsUser;
	}
	
	public String getJmsPassword()
	{
		return jmsPassword;
	}
}

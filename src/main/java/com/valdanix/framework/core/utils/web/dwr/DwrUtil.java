/*
 * Returns the servlet request of the DWR call being handled on the current thread.
 */
package com.valdanix.framework.core.utils.web.dwr;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.WebContextFactory;

/**
 * DWR工具类
 */
public class DwrUtil {

	/**
	 * 当前DWR调用的请求
	 */
	public static HttpServletRequest getRequest() {
		return WebContextFactory.get().getHttpServletRequest();
	}
}

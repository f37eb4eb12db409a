/*
 * Contract for turning a raw query string into its database-specific filtered form.
 */
package com.valdanix.framework.web.filter;

/**
 * 查询字段过虑器
 */
public interface QueryFieldFilter {

	public String doFilter(final String originalValue);
	
}

/*
 * Oracle filter that applies no escaping and returns the query value unchanged.
 */
package com.valdanix.framework.web.filter;

/**
 * 查询字段 Oracle过虑器
 */
public class QueryFieldOracleFilter implements QueryFieldFilter {

	@Override
	public String doFilter(final String originalValue) {
		return originalValue;
	}
	
}

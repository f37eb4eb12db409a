/*
 * Escapes MySQL LIKE wildcards by putting a backslash before underscores and percent signs.
 */
package com.valdanix.framework.web.filter;

import com.valdanix.framework.util.StringUtil;

/**
 * 查询字段 Mysql过虑器
 */
public class QueryFieldMysqlFilter implements QueryFieldFilter {

	@Override
	public String doFilter(final String originalValue) {
		// Backslashes already in the value are not escaped.
		String str = StringUtil.replace(originalValue, "_", "\\_");
		str = StringUtil.replace(str, "%", "\\%");
		return str;
	}

}

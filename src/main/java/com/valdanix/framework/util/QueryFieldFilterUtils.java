/*
 * Prepares a query value for use in a DAO query according to the configured database type. Strings
 * go to a filter chosen from StaticDBType's type: MySQL escapes underscores and percent signs, and
 * Oracle returns the text as is.
 */
package com.valdanix.framework.util;

import com.valdanix.framework.core.common.StaticDBType;
import com.valdanix.framework.core.enums.DBTypeEnum;
import com.valdanix.framework.web.filter.QueryFieldFilter;
import com.valdanix.framework.web.filter.QueryFieldMysqlFilter;
import com.valdanix.framework.web.filter.QueryFieldOracleFilter;

/**
 * 查询字段过虑工具类
 */
public class QueryFieldFilterUtils {

	/**
	 * 可以在dao层调用，对查询值进行过虑
	 * 
	 * @param originalValue
	 * @return
	 */
	public static Object doFilter(final Object originalValue) {
		if (originalValue == null) {
			return originalValue;
		}

		if (!(originalValue instanceof String)) {
			return originalValue;
		}

		String originalValueS = originalValue.toString();
		
		// The type is read on every call rather than cached in this class.
		String dbType = StaticDBType.getDbType();
		
		QueryFieldFilter queryFieldFilter = null;
		if(DBTypeEnum.mysql.toString().equals(dbType)){
			queryFieldFilter = new QueryFieldMysqlFilter();
		} else if(DBTypeEnum.oracle.toString().equals(dbType)){
			queryFieldFilter = new QueryFieldOracleFilter();
		}

		// A database type that is unset or neither mysql nor oracle leaves the value unfiltered,
		// and the original object is returned.
		if (queryFieldFilter != null) {
			return queryFieldFilter.doFilter(originalValueS);
		} else {
			return originalValue;
		}

	}

}

/*
 * Chooses a target data source for each connection request by using the value returned by
 * DbContextHolder.getDbType() as the lookup key.
 */
package com.valdanix.framework.core.db;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		// 以当前上下文中设置的数据库类型作为数据源的查找键
		return DbContextHolder.getDbType();
	}

}

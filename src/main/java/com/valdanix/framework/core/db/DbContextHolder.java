/*
 * Keeps a data source lookup key per thread: each thread reads only the value it set itself, and
 * gets null before setting one.
 */
package com.valdanix.framework.core.db;

/**
 * 保存当前线程使用的数据源查找键，使用DynamicDataSource前设置
 */
public class DbContextHolder {

	private static final ThreadLocal<String> contextHolder = new ThreadLocal<String>();

	public static void setDbType(String dbType) {
		contextHolder.set(dbType);
	}

	public static String getDbType() {
		return contextHolder.get();
	}
}

/*
 * Holds one database type name shared by all threads; it is null until setDbType is called.
 */
package com.valdanix.framework.core.common;

/**
 * 应用使用的数据库类型（DBTypeEnum的名称），启动时设置
 */
public class StaticDBType {

	private static String dbType;

	public static String getDbType() {
		return dbType;
	}

	public static void setDbType(String dbType) {
		StaticDBType.dbType = dbType;
	}
}

/*
 * Builds a count query by keeping everything from the first whole-word, case-insensitive "from"
 * onward.
 */
package com.valdanix.framework.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查询语句工具类
 */
public class QueryUtil {

	private static final Pattern FROM = Pattern.compile("\\bfrom\\b", Pattern.CASE_INSENSITIVE);

	/**
	 * 将查询语句（有无select子句均可）转换为统计总数的语句
	 * 
	 * @param selectSql
	 * @return select count(*) from ...
	 */
	public static String converSelectSqlToCountSql(String selectSql) {
		Matcher matcher = FROM.matcher(selectSql);
		if (!matcher.find()) {
			throw new IllegalArgumentException("no from clause: " + selectSql);
		}
		// For example, "select id, name FROM user where a=1" becomes "select count(*) FROM user
		// where a=1"; "from User u" becomes "select count(*) from User u".
		return "select count(*) " + selectSql.substring(matcher.start());
	}
}

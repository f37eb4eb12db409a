package com.valdanix.framework.util;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * Whitespace counts as content: " " returns false.
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 去掉首尾空白，null返回null
	 */
	public static String trim(String str) {
		return StringUtils.trim(str);
	}

	/**
	 * Follows commons-lang: a null text returns null, and a null or empty searchString returns
	 * text unchanged.
	 */
	public static String replace(String text, String searchString, String replacement) {
		return StringUtils.replace(text, searchString, replacement);
	}

	/**
	 * 去掉首尾空白，null返回空字符串
	 */
	public static String clean(String str) {
		return StringUtils.clean(str);
	}
}

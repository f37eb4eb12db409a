/*
 * Compares the stored code with the user's input, ignoring case, so "aB3d" matches "AB3D"; if
 * either value is null or empty, the check fails.
 */
package com.valdanix.framework.web.servlet;

import com.valdanix.framework.util.StringUtil;

/**
 * 校验代码的工具方法
 */
public class VerifyCodeUtils {
	/**
	 * 验证码验证功能，忽略大小写；oldCode、newCode至少一方为空时验证失败
	 * 
	 * @param oldCode
	 *            session中的真实验证码
	 * @param newCode
	 *            用户输入的验证码
	 * @return true：验证通过；false：验证失败
	 * @throws VerifyCodeException
	 *             验证码校验异常
	 */
	public static boolean verify(String oldCode, String newCode) throws VerifyCodeException {
		boolean verifySuccess = true;
		if(StringUtil.isNullOrEmpty(oldCode) || StringUtil.isNullOrEmpty(newCode)){
			verifySuccess  = false;
		} else {
			if (!oldCode.equalsIgnoreCase(newCode)) {
				verifySuccess = false;
			}
		}
		return verifySuccess;
	}
}

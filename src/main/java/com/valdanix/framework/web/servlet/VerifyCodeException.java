package com.valdanix.framework.web.servlet;

/**
 * 验证码校验异常，验证码过期或错误
 */
public class VerifyCodeException extends RuntimeException
{

}

/*
 * Runtime exception that adds a category from SystemExceptionTypeEnum to the usual message and
 * cause. Constructors without a type argument keep the field default of UNKNOWN, and the setter
 * can change the type later.
 */
package com.valdanix.framework.exceptions;

public class VortexException extends RuntimeException
{
	private static final long serialVersionUID = -4138013499105708265L;
	
	/**
	 * Defaults to UNKNOWN; constructors given a type overwrite it with whatever is passed,
	 * including null.
	 */
	private SystemExceptionTypeEnum exceptionType = SystemExceptionTypeEnum.UNKNOWN;
	
	public VortexException()
	{
		super();
	}
	
	public VortexException(SystemExceptionTypeEnum exceptionType)
	{
		super();
		this.exceptionType = exceptionType;
	}
	
	public VortexException(String msg)
	{
		super(msg);
	}
	
	public VortexException(String msg, SystemExceptionTypeEnum exceptionType)
	{
		super(msg);
		this.exceptionType = exceptionType;
	}
	
	public VortexException(Throwable cause)
	{
		super(cause);
	}
	
	public VortexException(Throwable cause, SystemExceptionTypeEnum exceptionType)
	{
		super(cause);
		this.exceptionType = exceptionType;
	}
	
	public VortexException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	
	public VortexException(String msg, Throwable cause, SystemExceptionTypeEnum exceptionType)
	{
		super(msg, cause);
		this.exceptionType = exceptionType;
	}
	
	public SystemExceptionTypeEnum getExceptionType()
	{
		return exceptionType;
	}
	
	/**
	 * Changing the type after construction leaves the message and cause untouched.
	 */
	public void setExceptionType(SystemExceptionTypeEnum exceptionType)
	{
		this.exceptionType = exceptionType;
	}
}

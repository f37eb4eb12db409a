/*
 * Abstract base for entity classes, pinning serialVersionUID to 1L.
 */
package com.valdanix.framework.model;

/**
 * 实体类基类
 */
public abstract class BaseModel implements SerializableObject
{
	private static final long serialVersionUID = 1L;
}

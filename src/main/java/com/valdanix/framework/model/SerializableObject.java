package com.valdanix.framework.model;

import java.io.Serializable;

/**
 * 实体类公共接口
 */
public interface SerializableObject extends Serializable
{
}

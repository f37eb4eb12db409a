package com.valdanix.framework.core.data.service;

import java.io.Serializable;

/**
 * 服务接口类
 */
public interface Service<T, ID extends Serializable> {

}

package com.valdanix.framework.core.orm;

import java.io.Serializable;
import java.util.List;

public interface IGenericDAO<T, ID extends Serializable> {
    /**
     * 保存对象
     * 
     * @param t
     *            实体实例
     * @return 保存后的实例对象
     */
    public T save(T t);
    
    
    /**
     * 更新实体对象
     * 
     * @param t
     * @return 返回保存后的对象
     */
    public T update(T t);
    
    /**
     * 保存或更新对象，根据ID判断是否存在，如果存在则更新之，否则新增
     * 
     * @param t
     * @return 保存后的实例
     */
    public T saveOrUpdate(T t);

    /**
     * 通过ID删除实体内容
     * 
     * @param id
     * 
     */
    public void delete(ID id);

    /**
     * 删除实体信息
     * 
     * @param t
     * 
     */
    public void delete(T t);

    /**
     * 按实体ID查找实体内容
     * 
     * @param id
     *            java.io.Serializable
     * @return 查找到的实例
     */
    public T getById(ID id);

    /**
     * 根据参数ID数组，查询相对应的所有实体
     * @param ids
     * @return
     */
    public List<T> getByIds(ID[] ids);
    
    public List<T> findAll();
}

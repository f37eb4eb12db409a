package com.valdanix.framework.core.orm;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface IGenericService<T, ID extends Serializable> {

    /**
     * 保存对象
     * @param t
     * @return T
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
     * 保存或更新
     * 
     * @param t
     *            实体实例
     * @return 保存后的实例
     */
    public T saveOrUpdate(T t);

    

    public void delete(ID id);

    public void delete(T t);

    public T getById(ID id);

    /**
     * 根据参数ID数组，查询相对应的所有实体
     * @param ids
     * @return
     */
    public List<T> getByIds(ID[] ids);

    public List<T> findAll();

    public List<T> findListByCondition(Map<String, Object> conditionsMap, Map<String, String> orderPropsMap);
    
    public Page<T> findPageByCondition(PageRequest pageReq, Map<String, Object> conditionsMap, Map<String, String> orderPropsMap);

}

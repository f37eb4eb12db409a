package com.valdanix.framework.core.data.service;

import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.SearchFilters;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;

public interface CrudService<T, ID extends Serializable> extends Service<T, ID> {

    /**
     * Saves a given entity. Use the returned instance for further operations
     * as the save operation might have changed the entity instance completely.
     * 
     * @param entity
     * @return the saved entity
     */
    <S extends T> S save(S entity);

    /**
     * Updates a given entity. Use the returned instance for further operations
     * as the update operation might have changed the entity instance completely.
     * 
     * @param entity
     * @return the saved entity
     */
    <S extends T> S update(T entity);

    /**
     * Saves all given entities.
     * 
     * @param entities
     * @return the saved entities
     */
    <S extends T> Iterable<S> save(Iterable<S> entities);

    /**
     * update all given entities.
     * 
     * @param entities
     * @return the saved entities
     */
    <S extends T> Iterable<S> update(Iterable<S> entities);

    /**
     * Retrieves an entity by its id.
     * 
     * @param id must not be {@literal null}.
     * @return the entity with the given id or {@literal null} if none found
     */
    T findOne(ID id);

    /**
     * Returns whether an entity with the given id exists.
     * 
     * @param id must not be {@literal null}.
     * @return true if an entity with the given id exists, {@literal false} otherwise
     */
    boolean exists(ID id);

    /**
     * Returns all instances of the type.
     * 
     * @return all entities
     */
    List<T> findAll();

    /**
     * Returns all instances .
     * 
     * @param ids entity id 集合
     * @return 实体对象
     */
    List<T> findAllByIds(ID... ids);

    /**
     * Deletes the entity with the given id.
     * 
     * @param id must not be {@literal null}.
     */
    void delete(ID id);

    /**
     * Deletes a given entity.
     * 
     * @param entity
     */
    void delete(T entity);

    /**
     * 根据指定属性获取对应的集合. 
     * map.key = 属性 map.value = 属性值
     * @param filterPropertyMap
     * @param sort 
     * @return
     */
    List<T> findListByProperty(Map<String, Object> filterPropertyMap, Sort sort);
    
    /**
     * 根据SearchFilter条件获取对应的集合. 
     * @param searchFilter
     * @param sort 
     * @return
     */
    List<T> findListByFilter(Iterable<SearchFilter> searchFilter, Sort sort);

    /**
     * 根据SearchFilter条件获取对应的集合
     * @param searchFilters
     * @param sort 
     * @return
     */
    List<T> findListByFilters(SearchFilters searchFilters,Sort sort);

}

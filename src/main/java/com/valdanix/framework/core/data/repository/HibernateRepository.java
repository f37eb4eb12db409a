/*
 * Declares the persistence contract for one entity type T keyed by ID. It covers single and bulk
 * save, update and delete, lookup by key, counting, and list or page queries. Queries can be built
 * from a property map, a flat list of SearchFilter, or nested SearchFilters, optionally limited to
 * a list of columns. ItemRepository in the test tree implements it, and ItemService returns that
 * repository from getDaoImpl, so DataLayerTest exercises these methods both directly and through
 * the service.
 */
package com.valdanix.framework.core.data.repository;

import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.SearchFilters;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Hibernate仓库接口
 */
public interface HibernateRepository<T, ID extends Serializable> {

    <S extends T> S save(S entity);

    <S extends T> List<S> save(Iterable<S> entities);

    <S extends T> S update(S entity);

    <S extends T> Iterable<S> update(Iterable<S> entities);

    T saveAndFlush(T entity);

    T findOne(ID id);

    /**
     * 根据主键id，逻辑获取实体
     */
    T findOneNoDeleted(String id);

    boolean exists(ID id);

    long count();

    void delete(ID id);

    void delete(T entity);

    void delete(Iterable<? extends T> entities);

    void deleteAll();

    void deleteInBatch(Iterable<T> entities);

    void deleteAllInBatch();

    void flush();

    List<T> findAll();

    List<T> findAll(Sort sort);

    /**
     * Keys are passed as varargs, as in findAllByIds(id1, id2); DataLayerTest compares the result
     * as a set, so it does not depend on argument order.
     */
    List<T> findAllByIds(ID... ids);

    List<T> findListByProperty(Map<String, Object> filterPropertyMap, Sort sort);

    List<T> findListByFilter(Iterable<SearchFilter> searchFilter, Sort sort);

    /**
     * columns names the properties to load; in DataLayerTest, loading only "name" returns items
     * whose num is null.
     */
    List<T> findListByFilter(Iterable<SearchFilter> searchFilter, Sort sort, Iterable<String> columns);

    List<T> findListByFilters(SearchFilters searchFilters, Sort sort);

    List<T> findListByFilters(SearchFilters searchFilters, Sort sort, Iterable<String> columns);

    /**
     * hql is the base query that the property map narrows, and DataLayerTest passes "from Item".
     */
    Page<T> findPageByProperty(Pageable pageable, String hql, Map<String, Object> filterPropertyMap);

    Page<T> findPageByFilter(Pageable pageable, Iterable<SearchFilter> searchFilter);

    Page<T> findPageByFilter(Pageable pageable, Iterable<SearchFilter> searchFilter, Iterable<String> columns);

    Page<T> findPageByFilters(Pageable pageable, SearchFilters searchFilters);

    Page<T> findPageByFilters(Pageable pageable, SearchFilters searchFilters, Iterable<String> columns);
}

/*
 * Transactional service base that passes each CRUD and query call straight to the repository
 * returned by the abstract getDaoImpl(). The class-level @Transactional gives the write methods
 * (save, update, delete) a read-write transaction, while each finder overrides it with readOnly =
 * true. No state is kept here; each method calls getDaoImpl() on every invocation, so a subclass
 * only has to supply the repository.
 */
package com.valdanix.framework.core.data.service;

import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.SearchFilters;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.transaction.annotation.Transactional;

/**
 * CRUD操作服务基类
 */
@Transactional
public abstract class SimpleCrudService<T, ID extends Serializable> implements CrudService<T, ID> {

    public <S extends T> S save(S entity) {
        return getDaoImpl().save(entity);
    }

    /**
     * The cast to S is unchecked because of erasure, so a caller that chooses an S other than the
     * returned object's real type gets a ClassCastException at its own assignment rather than
     * here.
     */
    @SuppressWarnings("unchecked")
    public <S extends T> S update(T entity) {
        return (S)getDaoImpl().update(entity);
    }

    /**
     * Batch save and update hand the whole Iterable to the repository in one call, so the batch
     * runs inside the single transaction of this method.
     */
    public <S extends T> Iterable<S> save(Iterable<S> entities) {
        return getDaoImpl().save(entities);
    }

    public <S extends T> Iterable<S> update(Iterable<S> entities) {
        return getDaoImpl().update(entities);
    }

    /**
     * @see com.valdanix.framework.core.data.service.CrudService#findOne(java.io.Serializable)
     */
    @Transactional(readOnly = true)
    public T findOne(ID id) {
        return getDaoImpl().findOne(id);
    }

    /**
     * @see com.valdanix.framework.core.data.service.CrudService#exists(java.io.Serializable)
     */
    @Transactional(readOnly = true)
    public boolean exists(ID id) {
        return getDaoImpl().exists(id);
    }

    /**
     * @see com.valdanix.framework.core.data.service.CrudService#findAll()
     */
    @Transactional(readOnly = true)
    public List<T> findAll() {
        return getDaoImpl().findAll();
    }

    /**
     * @see com.valdanix.framework.core.data.service.CrudService#findAllByIds(java.io.Serializable[])
     */
    @Transactional(readOnly = true)
    public List<T> findAllByIds(ID... ids) {
        // The varargs array goes to the repository as it is; calling with no ids passes an empty
        // array.
        return getDaoImpl().findAllByIds(ids);
    }

    /**
     * @see com.valdanix.framework.core.data.service.CrudService#delete(java.io.Serializable)
     */
    public void delete(ID id) {
        getDaoImpl().delete(id);
    }

    /**
     * @see com.valdanix.framework.core.data.service.CrudService#delete(java.lang.Object)
     */
    public void delete(T entity) {
        getDaoImpl().delete(entity);
    }

    /**
     * @see com.valdanix.framework.core.data.service.CrudService#findListByProperty(java.util.Map, org.springframework.data.domain.Sort)
     */
    @Transactional(readOnly = true)
    public List<T> findListByProperty(Map<String, Object> filterPropertyMap, Sort sort) {
        // Property names map to required values; the repository decides how the map and the Sort
        // are turned into a query.
        return getDaoImpl().findListByProperty(filterPropertyMap, sort);
    }
    
    /**
     * @see com.valdanix.framework.core.data.service.CrudService#findListByFilter(java.lang.Iterable, org.springframework.data.domain.Sort)
     */
    @Transactional(readOnly = true)
    @Override
    public List<T> findListByFilter(Iterable<SearchFilter> searchFilter, Sort sort) {
        return getDaoImpl().findListByFilter(searchFilter, sort);
    }
    
    /**
     * 根据SearchFilter条件获取对应的集合
     * @param searchFilters
     * @param sort
     * @return
     */
    @Override
    @Transactional(readOnly = true)
    public List<T> findListByFilters(SearchFilters searchFilters,Sort sort) {
        return getDaoImpl().findListByFilters(searchFilters,sort);
    }

    /**
     * Each method here calls this on every invocation, so it must return a non-null repository
     * typed for the same T and ID, or every call fails with a NullPointerException.
     */
    public abstract HibernateRepository<T, ID> getDaoImpl();
}

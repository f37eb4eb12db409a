/*
 * Adds paged lookups, column-list lookups and a lookup that skips deleted rows on top of
 * SimpleCrudService, again delegating each call to getDaoImpl(). Every method here runs in a
 * read-only transaction, overriding the read-write default declared on the class. The SearchFilter
 * Iterable and the SearchFilters object are two separate ways of giving conditions, and each has a
 * list form with a Sort and a paged form with a Pageable.
 */
package com.valdanix.framework.core.data.service;

import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.SearchFilters;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.annotation.Transactional;

/**
 * 简单的Service基类
 */
@Transactional
public abstract class SimplePagingAndSortingService<T, ID extends Serializable> extends SimpleCrudService<T, ID> implements
        PagingAndSortingService<T, ID> {

    /**
     * @see com.valdanix.framework.core.data.service.PagingAndSortingService#findPageByFilter(org.springframework.data.domain.Pageable,
     *      java.lang.Iterable)
     */
    @Transactional(readOnly = true)
    @Override
    public Page<T> findPageByFilter(Pageable pageable, Iterable<SearchFilter> searchFilter) {
        // The Pageable carries page number, size and sort, so there is no separate Sort parameter
        // here; the repository builds the returned Page, including its total count.
        return getDaoImpl().findPageByFilter(pageable, searchFilter);
    }

    /**
     * @see com.valdanix.framework.core.data.service.PagingAndSortingService#findPageByFilters(org.springframework.data.domain.Pageable, SearchFilters)
     */
    @Transactional(readOnly = true)
    @Override
    public Page<T> findPageByFilters(Pageable pageable, SearchFilters searchFilters) {
        return getDaoImpl().findPageByFilters(pageable, searchFilters);
    }

    /**
     * @see com.valdanix.framework.core.data.service.PagingAndSortingService#findListByFilters(SearchFilters, org.springframework.data.domain.Sort, java.lang.Iterable)
     */
    @Transactional(readOnly = true)
    @Override
    public List<T> findListByFilters(SearchFilters filters, Sort sort, Iterable<String> cols) {
        // The cols Iterable of column names is passed through unchanged alongside the filters and
        // the Sort; which columns end up filled in is left to the repository.
        return getDaoImpl().findListByFilters(filters,sort, cols);
    }

    /**
     * @see com.valdanix.framework.core.data.service.PagingAndSortingService#findPageByFilters(org.springframework.data.domain.Pageable, SearchFilters, java.lang.Iterable)
     */
    @Transactional(readOnly = true)
    @Override
    public Page<T> findPageByFilters(Pageable pageable,SearchFilters filters,Iterable<String> cols) {
        // Paged counterpart of the cols list lookup, combining the Pageable with the same column
        // names.
        return getDaoImpl().findPageByFilters(pageable,filters, cols);
    }
    
    /**
     * @see com.valdanix.framework.core.data.service.PagingAndSortingService#findListByFilter(java.lang.Iterable, org.springframework.data.domain.Sort, java.lang.Iterable)
     */
    @Transactional(readOnly = true)
    @Override
    public List<T> findListByFilter(Iterable<SearchFilter> searchFilter, Sort sort, Iterable<String> cols) {
        return getDaoImpl().findListByFilter(searchFilter,sort, cols);
    }
    
    /**
     * @see com.valdanix.framework.core.data.service.PagingAndSortingService#findPageByFilter(org.springframework.data.domain.Pageable, java.lang.Iterable, java.lang.Iterable)
     */
    @Transactional(readOnly = true)
    @Override
    public Page<T> findPageByFilter(Pageable pageable,Iterable<SearchFilter> searchFilter,Iterable<String> cols) {
        return getDaoImpl().findPageByFilter(pageable,searchFilter, cols);
    }

	/**
	 * Takes a String id instead of the ID type parameter, so it can be called even when ID is some
	 * other Serializable type.
	 */
	@Override
	@Transactional(readOnly = true)
	public T findOneNoDeleted(String id) {
		return getDaoImpl().findOneNoDeleted(id);
	}

}

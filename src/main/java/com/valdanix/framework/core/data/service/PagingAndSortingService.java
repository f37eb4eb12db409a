package com.valdanix.framework.core.data.service;

import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.SearchFilters;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface PagingAndSortingService<T, ID extends Serializable> extends CrudService<T, ID> {
    /**
     * 根据SearchFilter条件获取对应的分页对象. 
     * @param pageable
     * @param searchFilter
     * @return
     */
    Page<T> findPageByFilter(Pageable pageable, Iterable<SearchFilter> searchFilter);

    /**
     * 根据SearchFilter条件获取对应的分页对象
     * @param pageable
     * @param searchFilters
     * @return
     */
    Page<T> findPageByFilters(Pageable pageable, SearchFilters searchFilters);

    /**
     * 根据SearchFilter条件获取对应的集合.
     * @param filters
     * @param sort
     * @param cols 设置要获取的列名
     * @return
     */
    List<T> findListByFilters(SearchFilters filters, Sort sort, Iterable<String> cols);

    /**
     * 根据SearchFilter条件获取对应的分页对象.
     * @param pageable
     * @param filters
     * @param cols 设置要获取的列名
     * @return
     */
    Page<T> findPageByFilters(Pageable pageable, SearchFilters filters, Iterable<String> cols);
    
    /**
     * 根据SearchFilter条件获取对应的集合. 
     * @param filters
     * @param sort
     * @param cols 设置要获取的列名
     * @return
     */
    List<T> findListByFilter(Iterable<SearchFilter> filters, Sort sort, Iterable<String> cols);
    
    /**
     * 根据SearchFilter条件获取对应的分页对象. 
     * @param pageable
     * @param filters
     * @param cols 设置要获取的列名
     * @return
     */
    Page<T> findPageByFilter(Pageable pageable, Iterable<SearchFilter> filters, Iterable<String> cols);

    /**
     * 根据主键id，逻辑获取实体
     * @param id
     * @return
     */
    T findOneNoDeleted(String id);
}

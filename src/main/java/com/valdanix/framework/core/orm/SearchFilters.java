/*
 * Builds a tree of query conditions: each node joins its SearchFilter leaves and nested
 * SearchFilters children with one operator, fixed at construction. Both add methods return this so
 * calls chain, e.g. new SearchFilters(Operator.OR).add(a).add(b) stands for a OR b.
 */
package com.valdanix.framework.core.orm;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组查询过滤条件，以AND或OR连接，可嵌套
 */
public class SearchFilters {

    public enum Operator {
        AND, OR
    }

    private final Operator operator;

    private final List<SearchFilter> searchFilterCollection = new ArrayList<SearchFilter>();

    private final List<SearchFilters> searchFiltersCollection = new ArrayList<SearchFilters>();

    /**
     * With no argument, the node joins its conditions with AND.
     */
    public SearchFilters() {
        this(Operator.AND);
    }

    public SearchFilters(Operator operator) {
        this.operator = operator;
    }

    public SearchFilters add(SearchFilter searchFilter) {
        searchFilterCollection.add(searchFilter);
        return this;
    }

    public SearchFilters add(SearchFilters searchFilters) {
        searchFiltersCollection.add(searchFilters);
        return this;
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * Returns the live list, so changes made through it alter this node.
     */
    public List<SearchFilter> getSearchFilterCollection() {
        return searchFilterCollection;
    }

    public List<SearchFilters> getSearchFiltersCollection() {
        return searchFiltersCollection;
    }
}

/*
 * Paging and sorting service for Item that hands every persistence call to the ItemRepository
 * passed to setRepository, which getDaoImpl returns.
 */
package com.valdanix.framework.data;

import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.framework.core.data.service.SimplePagingAndSortingService;

/** The caller's service. */
public class ItemService extends SimplePagingAndSortingService<Item, String> {
    private ItemRepository repository;

    public void setRepository(ItemRepository repository) {
        this.repository = repository;
    }

    @Override
    public HibernateRepository<Item, String> getDaoImpl() {
        return repository;
    }
}

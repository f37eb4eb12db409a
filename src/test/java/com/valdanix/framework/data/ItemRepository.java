/*
 * Hibernate repository for Item whose query base is the default detached criteria that
 * SimpleHibernateRepository supplies, with no restrictions added.
 */
package com.valdanix.framework.data;

import com.valdanix.framework.core.data.repository.SimpleHibernateRepository;
import org.hibernate.criterion.DetachedCriteria;

/** The caller's repository. */
public class ItemRepository extends SimpleHibernateRepository<Item, String> {
    @Override
    public DetachedCriteria getDetachedCriteria() {
        return defaultDetachedCriteria();
    }
}

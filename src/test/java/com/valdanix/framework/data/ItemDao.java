package com.valdanix.framework.data;

import com.valdanix.framework.core.orm.hibernate.BaseGenericDAOImpl;

/** The caller's DAO. */
public class ItemDao extends BaseGenericDAOImpl<Item, String> {
}

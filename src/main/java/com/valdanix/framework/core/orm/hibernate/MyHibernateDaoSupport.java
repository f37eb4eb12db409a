/*
 * Gives subclasses create, read, update and delete helpers and query helpers for one entity name,
 * supplied by getEntityName, over the Session that HibernateDaoSupport.currentSession binds to the
 * current transaction. Each call fetches the session again through getSession rather than holding
 * one. The HQL and native SQL helpers share bind, which sets positional parameters in the order
 * they are passed. buildCriterion turns one field, value and operator into a Criteria restriction,
 * or into null when there is nothing to match.
 */
package com.valdanix.framework.core.orm.hibernate;

import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.util.QueryFieldFilterUtils;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.hibernate.type.StringType;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

/**
 * Hibernate DAO基类，SessionFactory由Spring注入，使用当前事务的Session
 */
public abstract class MyHibernateDaoSupport<T, PK extends Serializable> extends HibernateDaoSupport {

    /**
     * 子类提供实体名
     */
    protected abstract String getEntityName();

    /**
     * 当前事务的Session
     */
    protected Session getSession() {
        return currentSession();
    }

    public T saveEntity(T entity) {
        // Session.save assigns the generated identifier to the passed instance, which is why
        // returning the argument itself gives the caller the saved entity.
        getSession().save(getEntityName(), entity);
        return entity;
    }

    public T updateEntity(T entity) {
        getSession().update(getEntityName(), entity);
        return entity;
    }

    public T saveOrUpdateEntity(T entity) {
        getSession().saveOrUpdate(getEntityName(), entity);
        return entity;
    }

    public void deleteEntity(T entity) {
        getSession().delete(getEntityName(), entity);
    }

    public void deleteEntity(PK id) {
        // The entity is loaded first and the loaded instance is deleted, so deleting by key costs
        // a select before the delete.
        deleteEntity(get(id));
    }

    @SuppressWarnings("unchecked")
    public T get(PK id) {
        // Session.get returns null when no row has this id.
        return (T) getSession().get(getEntityName(), id);
    }

    public T getEntityById(PK id) {
        return get(id);
    }

    @SuppressWarnings("unchecked")
    public List<T> getEntitysById(List<PK> ids) {
        // The whole list is bound to the named :ids parameter, so three ids expand to in (?, ?,
        // ?); no order by is applied, so the database sets the result order.
        return getSession().createQuery("from " + getEntityName() + " where id in (:ids)")
                .setParameterList("ids", ids).list();
    }

    public List<T> getAllEntities() {
        return findListByQuery("from " + getEntityName());
    }

    public long count() {
        // count(*) comes back as a Number, which findTotalCountByQuery turns into a long.
        return findTotalCountByQuery("select count(*) from " + getEntityName());
    }

    public void flush() {
        getSession().flush();
    }

    @SuppressWarnings("unchecked")
    public List<T> findListByCriteria(DetachedCriteria criteria) {
        return criteria.getExecutableCriteria(getSession()).list();
    }

    @SuppressWarnings("unchecked")
    public List<T> findListByQuery(String hql, Object... params) {
        return bind(getSession().createQuery(hql), params).list();
    }

    /**
     * 分页查询，取第first条（含）至第last条（不含）记录
     */
    @SuppressWarnings("unchecked")
    public List<T> findListByQuery(String hql, int first, int last, Object... params) {
        // setMaxResults takes a row count, so the exclusive end becomes a size: first = 10 and
        // last = 20 fetch rows 10 to 19, ten rows in all.
        return bind(getSession().createQuery(hql), params).setFirstResult(first).setMaxResults(last - first).list();
    }

    public Long findTotalCountByQuery(String hql, Object... params) {
        // The query must yield a single numeric value, such as a count(*); uniqueResult throws if
        // more than one row comes back.
        return ((Number) bind(getSession().createQuery(hql), params).uniqueResult()).longValue();
    }

    @SuppressWarnings("unchecked")
    public <X> List<X> findListBySQLQuery(String sql, Object... params) {
        // Native SQL rows come back as Hibernate builds them, a plain value for one selected
        // column and Object[] for several, and the caller picks X to match.
        return bind(getSession().createSQLQuery(sql), params).list();
    }

    /**
     * 按属性构建查询条件，属性值为空时返回null；LIKE的值经QueryFieldFilterUtils过滤后模糊匹配
     */
    public Criterion buildCriterion(String fieldName, Object value, SearchFilter.Operator operator) {
        // Both null and the empty string mean no condition; in DataLayerTest an EQ filter on num
        // with "" leaves the result unchanged.
        if (value == null || "".equals(value)) {
            return null;
        }

        if (operator == SearchFilter.Operator.LIKE) {
            // The value is wrapped in % on both sides, so "b" becomes "%b%" and matches any name
            // containing b. doFilter escapes _ and % first under mysql, turning "a_b%" into
            // a\_b\%.
            return Restrictions.like(fieldName, "%" + QueryFieldFilterUtils.doFilter(value) + "%");
        }

        return Restrictions.eq(fieldName, value);
    }

    @SuppressWarnings("rawtypes")
    private Query bind(Query query, Object... params) {
        // An explicit null varargs array binds nothing.
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // Parameters bind by position starting at 0, in the order of params.
                if (params[i] instanceof String) {
                    // 字符串按字符串绑定，由数据库转换后比较（如日期字符串与日期列）
                    query.setParameter(i, params[i], StringType.INSTANCE);
                } else {
                    // Non-string values bind with the type Hibernate infers from the value.
                    query.setParameter(i, params[i]);
                }
            }
        }
        return query;
    }
}

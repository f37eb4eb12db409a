/*
 * Generic Hibernate-backed repository base: the constructor reads the entity class from the
 * subclass's generic declaration, and single-entity save, update, get and delete are delegated to
 * inherited DAO helpers. Query conditions are built from property maps, flat SearchFilter lists or
 * nested SearchFilters trees, either as Criterion objects or as HQL text with positional
 * parameters. Most criteria finders start from the subclass's getDetachedCriteria and then add
 * conditions, ordering and optional column projections. Paged reads first count the total on the
 * same Criteria, temporarily stripping its projection and ordering, and only then fetch the page
 * window. When the offset lies past the total, the page content is empty.
 */
package com.valdanix.framework.core.data.repository;

import com.google.common.collect.Lists;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.SearchFilters;
import com.valdanix.framework.core.orm.hibernate.MyHibernateDaoSupport;
import com.valdanix.framework.core.utils.Reflections;
import com.valdanix.framework.model.BaseModel;
import com.valdanix.framework.util.QueryUtil;
import com.valdanix.framework.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.internal.CriteriaImpl;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.Transformers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.query.QueryUtils;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * 简单Hibernate实现类
 *
 */
public abstract class SimpleHibernateRepository<T extends BaseModel, ID extends Serializable> extends
        MyHibernateDaoSupport<T, ID> implements HibernateRepository<T, ID> {

    /**
     * Static and shared by every subclass, with the category fixed to this base class; it only
     * reports reflection failures in countCriteriaResult.
     */
    protected static Logger logger = LoggerFactory
            .getLogger(SimpleHibernateRepository.class);

    /**
     * Set once in the constructor. It supplies the HQL entity name, the default criteria root and
     * the target class for column projections.
     */
    private Class<T> persistentClass;

    @SuppressWarnings("unchecked")
    public SimpleHibernateRepository() {
        // Takes the first type argument of the direct generic superclass. For class UserRepo
        // extends SimpleHibernateRepository<User, String> this yields User.class. A subclass whose
        // superclass is not parameterized with a concrete class fails here at construction.
        this.persistentClass = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Class<T> getPersistentClass() {
        return persistentClass;
    }

    @Override
    protected String getEntityName() {
        // The fully qualified class name is formatted into the bulk HQL delete statements.
        return this.persistentClass.getName();
    }

    @Override
    public <S extends T> S save(S entity) {
        // Unchecked cast back to S; it relies on saveEntity returning the same instance type it
        // was given.
        return (S) super.saveEntity(entity);
    }

    /**
     * 修改
     */
    @Override
    public <S extends T> S update(S entity) {
        return (S) super.updateEntity(entity);
    }

    @Override
    public <S extends T> Iterable<S> update(Iterable<S> entities) {
        // A null iterable gives an empty list rather than an exception. Entities are updated one
        // at a time in iteration order, and the returned list keeps that order.
        List<S> result = new ArrayList<S>();
        if (entities == null) {
            return result;
        }

        for (S entity : entities) {
            result.add(update(entity));
        }

        return result;
    }

    @Override
    public T findOne(ID id) {
        // Loads by primary key through the inherited get, so the conditions from the subclass's
        // getDetachedCriteria are not applied.
        return super.get(id);
    }

    @Override
    public T findOneNoDeleted(String id) {
        // A null or empty id returns null without running any query.
        if (StringUtil.isNullOrEmpty(id)) {
            return null;
        }

        // Routes an EQ filter on "id" through findListByFilter, so any conditions in
        // getDetachedCriteria also apply. Only the first match is returned.
        List<SearchFilter> searchFilter = Lists.newArrayList();
        searchFilter.add(new SearchFilter("id", String.class, SearchFilter.Operator.EQ, id));
        List<T> list = findListByFilter(searchFilter, null);
        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        }

        return null;
    }

    @Override
    public boolean exists(ID id) {
        // Existence is decided by loading the whole entity by id, not by a count query.
        return findOne(id) != null;
    }

    @Override
    public long count() {
        return super.count();
    }

    @Override
    public void delete(ID id) {
        // Loads first so that the removal goes through the entity-based delete path.
        T entity = findOne(id);
        delete(entity);
    }

    @Override
    public void delete(T entity) {
        super.deleteEntity(entity);
    }

    @Override
    public void delete(Iterable<? extends T> entities) {
        // Unlike the save and update overloads, a null iterable is rejected with
        // IllegalArgumentException.
        Assert.notNull(entities, "The given Iterable of entities not be null!");

        for (T entity : entities) {
            delete(entity);
        }
    }

    @Override
    public void deleteAll() {
        // Loads every row matched by getDetachedCriteria, unsorted, and deletes each one
        // separately. deleteAllInBatch instead issues a single HQL statement.
        for (T element : findAll()) {
            delete(element);
        }
    }

    @Override
    public <S extends T> List<S> save(Iterable<S> entities) {
        List<S> result = new ArrayList<S>();

        // A null iterable yields an empty list; each element is saved separately and its result is
        // kept in order.
        if (entities == null) {
            return result;
        }

        for (S entity : entities) {
            result.add(save(entity));
        }

        return result;
    }

    @Override
    public void flush() {
        super.flush();
    }

    @Override
    public T saveAndFlush(T entity) {
        // Flushing right after the save sends the pending insert or update to the database before
        // the entity is returned.
        T result = save(entity);
        flush();
        return result;
    }

    @Override
    public void deleteInBatch(Iterable<T> entities) {
        // Returns early on an empty iterable, so applyAndBind is never reached with nothing to
        // bind. Otherwise a single delete statement with one OR term per entity is executed.
        if (!entities.iterator().hasNext()) {
            return;
        }

        // 采用HQL批量删除
        applyAndBind(QueryUtils.getQueryString("delete from %s x", getEntityName()), entities).executeUpdate();
    }

    /**
     * Appends " where x = ? or x = ? ..." to the query, one positional placeholder per entity,
     * using the alias that Spring Data's QueryUtils detects. Two entities turn "delete from Foo x"
     * into "delete from Foo x where x = ? or x = ?", with the entities bound at positions 0 and 1.
     */
    public Query applyAndBind(String queryString, Iterable<T> entities) {
        Assert.notNull(queryString);
        Assert.notNull(entities);

        Iterator<T> iterator = entities.iterator();

        // With no entities, the statement is returned exactly as given, without a where clause.
        if (!iterator.hasNext()) {
            return super.getSession().createQuery(queryString);
        }

        String alias = QueryUtils.detectAlias(queryString);
        StringBuilder builder = new StringBuilder(queryString);
        builder.append(" where");

        int i = 0;

        while (iterator.hasNext()) {

            // This first pass only counts elements to emit placeholders; the values are bound in
            // the second pass.
            iterator.next();

            builder.append(String.format(" %s = ?", alias));

            if (iterator.hasNext()) {
                builder.append(" or");
            }
        }

        Query query = super.getSession().createQuery(builder.toString());

        // Iterates a second time, so the iterable must be re-iterable. A one-shot iterable would
        // leave the placeholders unbound.
        iterator = entities.iterator();
        i = 0;

        while (iterator.hasNext()) {
            // Indexes start at 0 and follow the same order as the placeholders appended above.
            query.setParameter(i++, iterator.next());
        }

        return query;
    }

    @Override
    public void deleteAllInBatch() {
        // One bulk HQL delete of every row of the entity type. As with any Hibernate bulk
        // statement, it bypasses entity-level cascades and ignores the conditions from
        // getDetachedCriteria.
        super.getSession().createQuery(QueryUtils.getQueryString("delete from %s x", getEntityName())).executeUpdate();
    }

    @Override
    public List<T> findAll(Sort sort) {
        // A null sort adds no ordering, because addOrderCriteria ignores null.
        DetachedCriteria criteria = getDetachedCriteria();
        addOrderCriteria(criteria, sort);
        return super.findListByCriteria(criteria);
    }

    @Override
    public List<T> findAll() {
        return findAll(null);
    }

    @Override
    public List<T> findAllByIds(ID... ids) {
        DetachedCriteria criteria = getDetachedCriteria();
        // The ids become a single IN restriction on the "id" property.
        criteria.add(Restrictions.in(
                "id",
                ids));

        return super.findListByCriteria(criteria);
    }

    @Override
    public List<T> findListByProperty(Map<String, Object> filterPropertyMap,
                                      Sort sort) {
        DetachedCriteria criteria = getDetachedCriteria();
        // Each map entry becomes at most one Criterion (an Object[] range can give two), and every
        // criterion added here is ANDed onto the subclass's criteria.
        Criterion[] criterions = getCriterions(filterPropertyMap);
        for (Criterion criterion : criterions) {
            criteria.add(criterion);
        }

        addOrderCriteria(criteria, sort);

        return super.findListByCriteria(criteria);
    }

    @Override
    public List<T> findListByFilter(Iterable<SearchFilter> searchFilter,
                                    Sort sort) {
        DetachedCriteria criteria = getDetachedCriteria();
        // Filters for which buildCriterion returns null are dropped before they are added.
        Criterion[] criterions = getCriterionsByFilter(searchFilter);
        for (Criterion criterion : criterions) {
            criteria.add(criterion);
        }

        addOrderCriteria(criteria, sort);

        return super.findListByCriteria(criteria);
    }

    @Override
    public List<T> findListByFilters(SearchFilters searchFilters, Sort sort) {
        // Passing null columns means full entities are loaded instead of projections.
        return this.findListByFilters(searchFilters, sort, null);
    }

    @Override
    public Page<T> findPageByFilters(Pageable pageable,
                                     SearchFilters searchFilters) {
        return this.findPageByFilters(pageable, searchFilters, null);
    }

    public Page<T> findPage(Pageable pageable) {
        // Runs the subclass's base criteria with no extra filters.
        return findPage(pageable, null, getDetachedCriteria());
    }

    public Page<T> findPage(Pageable pageable, DetachedCriteria detachedCriteria) {
        return findPage(pageable, null, detachedCriteria);
    }

    @Override
    public Page<T> findPageByProperty(Pageable pageable, String hql,
                                      Map<String, Object> filterPropertyMap) {
        // Goes through the HQL-string path instead of Criteria.
        return findPage(pageable, hql, filterPropertyMap);
    }

    @Override
    public Page<T> findPageByFilter(Pageable pageable,
                                    Iterable<SearchFilter> searchFilter) {
        return findPage(pageable, searchFilter, getDetachedCriteria());
    }

    /**
     * 按过滤条件分页查询，distinctCountPropertyName参数目前未使用。
     *
     * @param pageable
     * @param searchFilter              查询过滤条件
     * @param distinctCountPropertyName
     * @return Page<T>
     */
    public Page<T> findPageByFilter(Pageable pageable,
                                    Iterable<SearchFilter> searchFilter, String distinctCountPropertyName) {
        return findPage(pageable, searchFilter, getDetachedCriteria());
    }

    /**
     * 支持过滤条件，自定义DetachedCriteria查询条件，分页，排序，Distinct查询。
     *
     * @param pageable
     * @param searchFilters    查询过滤条件
     * @param detachedCriteria 自定义查询条件
     * @return Page<T>
     */
    public Page<T> findPage(Pageable pageable,
                            Iterable<SearchFilter> searchFilters, DetachedCriteria detachedCriteria) {
        // Binds the given criteria to the current session; the filter conditions are added on top
        // of what it already holds.
        Criteria criteria = detachedCriteria.getExecutableCriteria(getSession());
        Criterion[] criterions = getCriterionsByFilter(searchFilters);
        for (Criterion criterion : criterions) {
            criteria.add(criterion);
        }

        addOrderCriteria(criteria, pageable == null ? null : pageable.getSort());
        // Collapses duplicate root entities in memory after the rows are fetched.
        criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        // With a null pageable, every matching row is returned as a single unpaged page.
        return pageable == null ? new PageImpl<T>(criteria.list()) : readPage(
                criteria, null, pageable);
    }

    public Page<T> findPage(Pageable pageable, String hql,
                            Map<String, Object> filterPropertyMap) {
        List<Object> params = new ArrayList<Object>();
        // getHql fills params in the same order as the ? placeholders it appends, and the same
        // array is bound to both the count query and the data query.
        String allHql = getHql(hql, filterPropertyMap, params);
        // QueryUtil rewrites the assembled HQL into its count form.
        Long total = findTotalCountByQuery(QueryUtil.converSelectSqlToCountSql(allHql), params.toArray());
        // Passes the start offset and the end offset (offset plus page size): page 2 with size 10
        // gives 20 and 30.
        List<T> result = super.findListByQuery(
                allHql,
                pageable.getOffset(),
                pageable.getOffset() + pageable.getPageSize(),
                params.toArray());
        // When the offset is at or past the total, the content is empty but the real total is
        // kept. For example, a total of 15 with offset 20 gives an empty page that still reports
        // 15.
        List<T> content = total > pageable.getOffset() ? result : Collections
                .<T>emptyList();
        return pageable == null ? new PageImpl<T>(content)
                : new PageImpl<T>(content, pageable, total);
    }

    /**
     * 获取分页数据
     *
     * @param criteria
     * @param distinctCountPropertyName
     * @param pageable
     * @return
     */
    protected Page<T> readPage(Criteria criteria,
                               String distinctCountPropertyName, Pageable pageable) {
        // Counting must come first. countCriteriaResult runs uniqueResult on this same Criteria,
        // so setting the first and max results before it would also limit the count query.
        Long total = countCriteriaResult(criteria, distinctCountPropertyName);

        criteria.setFirstResult(pageable.getOffset());
        criteria.setMaxResults(pageable.getPageSize());

        // Skips the data query when the offset is past the total.
        List<T> content = total > pageable.getOffset() ? criteria.list()
                : Collections.<T>emptyList();

        return new PageImpl<T>(content, pageable, total);
    }

    /**
     * 子类有必要的情况下重写此方法
     */
    public DetachedCriteria defaultDetachedCriteria() {
        // The root alias is the entity's simple class name; for User the alias is "User".
        // getDetachedCriteria implementations can build on this.
        DetachedCriteria criteria = DetachedCriteria.forClass(
                getPersistentClass(), getPersistentClass().getSimpleName());

        return criteria;
    }

    /**
     * 子类实现，自定义查询条件相关
     */
    public abstract DetachedCriteria getDetachedCriteria();

    /**
     * 根据属性Map构建查询条件
     */
    public Criterion[] getCriterions(Map<String, Object> filterPropertyMap) {
        List<Criterion> criterionList = new ArrayList<Criterion>();

        // A null or empty map yields an empty array, so callers add no conditions.
        if ((null == filterPropertyMap) || filterPropertyMap.isEmpty()) {
            return criterionList.toArray(new Criterion[criterionList.size()]);
        }

        // 循环参数值
        Object value = null;
        // 获取所有键值
        Set<String> keys = filterPropertyMap.keySet();
        for (String key : keys) {
            value = filterPropertyMap.get(key);

            // Null values are skipped. Integer, Long, Double, Float and Boolean become equality
            // tests. Strings become LIKE with the value exactly as given and no wildcards added,
            // so "abc" only matches "abc" unless the caller includes %.
            if (value == null) {
                continue;
            }  // 判断是否为数值或布尔类型
            else if ((value instanceof Integer) || (value instanceof Long) || (value instanceof Double)
                    || (value instanceof Float) || (value instanceof Boolean)) {
                if (value != null) {
                    criterionList.add(Restrictions.eq(key, value));
                }
            } // 判断是否为字符串型
            else if (value instanceof String) {
                if (StringUtil.isNullOrEmpty((String) value)) {
                    continue;
                }

                criterionList.add(Restrictions.like(key, value));
            } // 判断是否为日期区间
            else if (value instanceof Object[]) {
                // A range must be exactly [start, end], and each element must be non-null because
                // equals is called on it. An empty string on either side leaves that bound open,
                // so ["", x] only adds key <= x.
                Object[] dateStrings = (Object[]) value;
                if (dateStrings.length != 2) {
                    throw new RuntimeException("请按照格式输入开始时间和结束时间");
                }

                if (!dateStrings[0].equals("")) {
                    criterionList.add(Restrictions.ge(key, dateStrings[0]));
                }

                if (!dateStrings[1].equals("")) {
                    criterionList.add(Restrictions.le(key, dateStrings[1]));
                }
            } // 有其他类型，默认抛出异常
            else {
                // Any other value type, for example a single Date or a BigDecimal, throws and
                // aborts building the whole query.
                throw new RuntimeException("还有其他类型，请重新配置");
            }

            value = null;
        }

        return criterionList.toArray(new Criterion[criterionList.size()]);
    }

    public Criterion[] getCriterionsByFilter(Iterable<SearchFilter> filters) {
        List<Criterion> criterionList = new ArrayList<Criterion>();
        if (filters != null) {
            for (SearchFilter filter : filters) {
                // buildCriterion is inherited; a null result means the filter contributes no
                // condition.
                Criterion criterion = super.buildCriterion(filter.fieldName, filter.value,
                        filter.operator);
                if (criterion != null) {
                    criterionList.add(criterion);
                }
            }
        }

        return criterionList.toArray(new Criterion[criterionList.size()]);
    }

    /**
     * DetachedCriteria and Criteria share no common ordering interface, which is why this overload
     * is duplicated for each type. Orders are appended in Sort order, so the first entry is the
     * primary sort key.
     */
    public void addOrderCriteria(DetachedCriteria criteria, Sort sort) {
        if (sort != null) {
            for (Sort.Order order : sort) {
                criteria.addOrder(order.isAscending() ? Order.asc(order
                        .getProperty()) : Order.desc(order.getProperty()));
            }
        }
    }

    public void addOrderCriteria(Criteria criteria, Sort sort) {
        if (sort != null) {
            for (Sort.Order order : sort) {
                criteria.addOrder(order.isAscending() ? Order.asc(order
                        .getProperty()) : Order.desc(order.getProperty()));
            }
        }
    }

    /**
     * 取得Criteria的记录总数.
     *
     * @param c                         criteria
     * @param distinctCountPropertyName propertyName 当Criteria查询存在distinct查询时
     * @return the total count
     */
    @SuppressWarnings("unchecked")
    protected long countCriteriaResult(final Criteria c, String distinctCountPropertyName) {
        // The cast requires Hibernate's CriteriaImpl, which is what
        // DetachedCriteria.getExecutableCriteria returns.
        CriteriaImpl impl = (CriteriaImpl) c;

        // 先把Projection、ResultTransformer、OrderBy取出来,清空三者后再执行Count操作
        Projection projection = impl.getProjection();
        // The projection and transformer are saved here so that they can be restored after the
        // count has replaced them.
        ResultTransformer transformer = impl.getResultTransformer();

        List<CriteriaImpl.OrderEntry> orderEntries = null;

        try {
            // orderEntries is a private field, so it is read and emptied by reflection; this keeps
            // ORDER BY out of the aggregate count. If reflection fails, the error is only logged
            // and the count runs with the ordering still in place.
            orderEntries = (List<CriteriaImpl.OrderEntry>) Reflections.getFieldValue(impl,
                    "orderEntries");

            Reflections.setFieldValue(impl, "orderEntries",
                    new ArrayList<CriteriaImpl.OrderEntry>());
        } catch (Exception e) {
            logger.error("不可能抛出的异常:{}", e.getMessage());
        }

        // 执行Count查询
        Long totalCountObject = (Long) c
                .setProjection(StringUtil.isNullOrEmpty(distinctCountPropertyName) ? Projections.rowCount() : Projections.countDistinct(distinctCountPropertyName)) //将原先select的所有属性覆盖为count
                .uniqueResult();
        // 将单总数 如20赋予totalCount
        long totalCount = (totalCountObject != null) ? totalCountObject.longValue() : 0;

        // 将之前的Projection,ResultTransformer和OrderBy条件重新设回去
        c.setProjection(projection);

        // setProjection also switches the result transformer to the projection one. When there was
        // no projection, the transformer is reset to ROOT_ENTITY, and any saved transformer then
        // takes precedence.
        if (projection == null) {
            c.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
        }
        if (transformer != null) {
            c.setResultTransformer(transformer);
        }

        try {
            // Puts the original order list back so that the page query that follows keeps its
            // ordering.
            Reflections.setFieldValue(impl, "orderEntries", orderEntries);
        } catch (Exception e) {
            logger.error("不可能抛出的异常:{}", e.getMessage());
        }

        return totalCount;
    }

    /**
     * 根据属性Map在hql后拼接查询条件，字符串和区间的值按顺序放入params，作为查询参数绑定
     */
    public String getHql(String hql, Map<String, Object> filterPropertyMap, List<Object> params) {
        StringBuilder sql = new StringBuilder();
        sql.append(hql);
        StringBuilder whereSql = new StringBuilder();

        // Only exact lowercase or uppercase "where" is detected. When neither is found, " where 1
        // = 1" is prepended so that every condition can start with " and ".
        if (hql.indexOf("where") == -1 && hql.indexOf("WHERE") == -1) {
            whereSql.append(" where 1 = 1");
        }

        // A null or empty map returns the HQL as given, without the where prefix.
        if ((null == filterPropertyMap) || filterPropertyMap.isEmpty()) {
            return sql.toString();
        }

        // 循环参数值
        Object value = null;
        // 获取所有键值
        Set<String> keys = filterPropertyMap.keySet();
        for (String key : keys) {
            value = filterPropertyMap.get(key);
            // Keys are concatenated into the HQL, so only word characters and dots are accepted.
            // "user.name" passes, while "name or 1=1" throws.
            if (!key.matches("[\\w.]+")) {
                throw new RuntimeException("查询属性名不合法：" + key);
            }

            if (value == null) {
                continue;
            }  // 判断是否为数值或布尔类型
            else if ((value instanceof Integer) || (value instanceof Long) || (value instanceof Double)
                    || (value instanceof Float) || (value instanceof Boolean)) {
                if (value != null) {
                    // Numbers and booleans are inlined as literals rather than bound: age=30
                    // appends " and age = 30" and adds no parameter.
                    whereSql.append(" and ")
                            .append(key)
                            .append(" = ")
                            .append(value);
                }
            } // 判断是否为字符串型
            else if (value instanceof String) {
                // Empty strings are skipped. Other strings are passed through StringUtil.clean,
                // wrapped in % on both sides and bound to a LIKE placeholder.
                if (value.equals("")) {
                    continue;
                }

                whereSql.append(" and ")
                        .append(key)
                        .append(" like ?");
                params.add("%" + StringUtil.clean(((String) value)) + "%");
            } // 判断是否为日期区间
            else if (value instanceof Object[]) {
                Object[] dateStrings = (Object[]) value;
                if (dateStrings.length != 2) {
                    throw new RuntimeException("请按照格式输入开始时间和结束时间");
                }

                // Each non-empty bound adds a >= or <= placeholder and appends its value to params
                // in that same order. Both bounds set gives two parameters, start before end.
                if (!(dateStrings[0]).equals("")) {
                    whereSql.append(" and ")
                            .append(key)
                            .append(" >= ?");
                    params.add(dateStrings[0]);
                }

                if (!(dateStrings[1]).equals("")) {
                    whereSql.append(" and ")
                            .append(key)
                            .append(" <= ?");
                    params.add(dateStrings[1]);
                }
            } // 有其他类型，默认抛出异常
            else {
                throw new RuntimeException("还有其他类型，请重新配置");
            }

            value = null;
        }

        sql.append(whereSql);

        return sql.toString();
    }

    /**
     * Builds one Junction per group, recursively: the AND operator gives a conjunction and any
     * other operator a disjunction. A group with filter a and a nested OR group of b and c yields
     * a and (b or c). A null input returns null.
     */
    public Criterion getCriterionsByFilters(SearchFilters searchFilters) {
        Junction junction = null;
        if (searchFilters != null) {
            List<SearchFilter> sfs = searchFilters.getSearchFilterCollection();
            List<SearchFilters> sfses = searchFilters.getSearchFiltersCollection();
            if (searchFilters.getOperator().equals(SearchFilters.Operator.AND)) {
                junction = Restrictions.conjunction();
            } else {
                junction = Restrictions.disjunction();
            }

            if (!CollectionUtils.isEmpty(sfs)) {
                for (SearchFilter filter : sfs) {
                    Criterion criterion = super.buildCriterion(filter.fieldName, filter.value,
                            filter.operator);
                    if (criterion != null) {
                        junction.add(criterion);
                    }
                }
            }

            if (!CollectionUtils.isEmpty(sfses)) {
                for (SearchFilters filters : sfses) {
                    // The recursion goes as deep as the groups are nested.
                    Criterion criterion = getCriterionsByFilters(filters);
                    if (criterion != null) {
                        junction.add(criterion);
                    }
                }
            }
        }

        return junction;
    }

    @Override
    public List<T> findListByFilters(SearchFilters searchFilters, Sort sort, Iterable<String> columns) {
        DetachedCriteria criteria = getDetachedCriteria();
        Criterion criterion = getCriterionsByFilters(searchFilters);
        if (criterion != null) {
            criteria.add(criterion);
        }

        addOrderCriteria(criteria, sort);

        // Each column is projected under its own name as alias, so aliasToBean fills the
        // same-named property on a new instance of the entity class. Columns ["id","name"] give
        // entities with only id and name set.
        if (columns != null) {
            ProjectionList projectionList = Projections.projectionList();
            for (String column : columns) {
                projectionList.add(Projections.property(column), column);
            }
            criteria.setProjection(projectionList);
            criteria.setResultTransformer(Transformers.aliasToBean(getPersistentClass()));
        }
        return super.findListByCriteria(criteria);
    }

    @Override
    public Page<T> findPageByFilters(Pageable pageable,
                                     SearchFilters searchFilters, Iterable<String> columns) {
        // The same as the list variant, but paged. readPage's count temporarily removes this
        // projection and then restores it along with the transformer.
        Criteria criteria = getDetachedCriteria().getExecutableCriteria(getSession());
        Criterion criterion = getCriterionsByFilters(searchFilters);
        if (criterion != null) {
            criteria.add(criterion);
        }

        addOrderCriteria(criteria, pageable == null ? null : pageable.getSort());
        if (columns != null) {
            ProjectionList projectionList = Projections.projectionList();
            for (String column : columns) {
                projectionList.add(Projections.property(column), column);
            }
            criteria.setProjection(projectionList);
            criteria.setResultTransformer(Transformers.aliasToBean(getPersistentClass()));
        }

        return pageable == null ? new PageImpl<T>(criteria.list()) : readPage(
                criteria, null, pageable);
    }

    @Override
    public List<T> findListByFilter(Iterable<SearchFilter> searchFilter, Sort sort, Iterable<String> columns) {
        // The flat filters are wrapped in a new SearchFilters, so they are combined under that
        // object's default operator before the nested-filter path runs.
        SearchFilters searchFilters = new SearchFilters();
        if (searchFilter != null) {
            for (SearchFilter sf : searchFilter) {
                searchFilters.add(sf);
            }
        }
        return findListByFilters(searchFilters, sort, columns);
    }

    @Override
    public Page<T> findPageByFilter(Pageable pageable, Iterable<SearchFilter> searchFilter, Iterable<String> columns) {
        // The same wrapping as in the list variant, passed on to the paged nested-filter query.
        SearchFilters searchFilters = new SearchFilters();
        if (searchFilter != null) {
            for (SearchFilter sf : searchFilter) {
                searchFilters.add(sf);
            }
        }
        return findPageByFilters(pageable, searchFilters, columns);
    }
}

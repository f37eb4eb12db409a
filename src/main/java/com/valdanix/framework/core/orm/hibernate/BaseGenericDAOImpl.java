/*
 * Generic DAO that learns its entity class from the type argument of a concrete subclass and maps
 * each IGenericDAO method onto the matching protected helper of MyHibernateDaoSupport.
 * getEntityName returns the fully qualified name of that class.
 */
package com.valdanix.framework.core.orm.hibernate;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.model.BaseModel;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.List;

public class BaseGenericDAOImpl<T extends BaseModel, PK extends Serializable> extends MyHibernateDaoSupport<T, PK>
        implements IGenericDAO<T, PK> {
    
    private Class<T> persistentClass;
    /**
     * Reads the first type argument of the direct generic superclass, so it works only for a
     * concrete subclass such as UserDao extends BaseGenericDAOImpl<User, String>; a direct
     * instance or an intermediate generic subclass yields a type variable, and the cast then
     * throws ClassCastException.
     */
    public BaseGenericDAOImpl() {
        this.persistentClass =
                (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Class<T> getPersistentClass() {
        return persistentClass;
    }
    
    protected String getEntityName() {
        return persistentClass.getName();
    }
    
    public void delete(PK id) {
        super.deleteEntity(id);
    }

    public T getById(PK id) {
        return super.getEntityById(id);
    }

    public T save(T t) {
        return super.saveEntity(t);
    }

    public T saveOrUpdate(T t) {
        return super.saveOrUpdateEntity(t);
    }

    public T update(T t) {
        return super.updateEntity(t);
    }

    public void delete(T t) {
        super.deleteEntity(t);
    }

    public List<T> findAll() {
        return super.getAllEntities();
    }

    public List<T> findAllByHql(String hql, Object... params) {
        return super.findListByQuery(hql, params);
    }

    public <X> List<X> findAllBySql(String sql, Object... params) {
        return super.findListBySQLQuery(sql, params);
    }

    /**
     * Arrays.asList wraps the array without copying it, and a null array throws
     * NullPointerException before the superclass is reached.
     */
    public List<T> getByIds(PK[] ids) {
        return super.getEntitysById(Arrays.asList(ids));
    }
}
